/*
 * Turns the response JSON of SetMessageTokenMutation into its Data and back; that mutation's
 * adapter() hands Apollo this object. Both directions use the single name "result", matching
 * RESPONSE_NAMES.
 */
package com.fenletix.logbook.graphql.adapter

import com.apollographql.apollo3.annotations.ApolloExperimental
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.fenletix.logbook.graphql.SetMessageTokenMutation

@Suppress("UnnecessaryOptInAnnotation", "DEPRECATION")
@OptIn(ApolloExperimental::class)
object SetMessageTokenMutation_ResponseAdapter {
  object Data : Adapter<SetMessageTokenMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SetMessageTokenMutation.Data {
      var result_: Boolean? = null
      // Reads fields for as long as the next name is "result"
      while (reader.selectName(RESPONSE_NAMES) == 0) {
        // If "result" appears more than once, each read overwrites the last, so the final value
        // wins.
        result_ = BooleanAdapter.fromJson(reader, customScalarAdapters)
      }
      // When no "result" name was read, result_ is still null and the !! throws
      // NullPointerException instead of building Data.
      return SetMessageTokenMutation.Data(
          result = result_!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SetMessageTokenMutation.Data) {
      writer.name("result")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.result)
    }

    val RESPONSE_NAMES = listOf("result")
  }
}
