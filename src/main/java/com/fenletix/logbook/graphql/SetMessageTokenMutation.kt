package com.fenletix.logbook.graphql

import com.apollographql.apollo3.annotations.ApolloExperimental
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.fenletix.logbook.graphql.adapter.SetMessageTokenMutation_ResponseAdapter
import com.fenletix.logbook.graphql.selections.SetMessageTokenMutationSelections

@Suppress("UnnecessaryOptInAnnotation", "DEPRECATION")
@OptIn(ApolloExperimental::class)
public data class SetMessageTokenMutation(
  val token: String,
) : Mutation<SetMessageTokenMutation.Data> {

  /**
   * Apollo sends this id in place of the full document when persisted queries are in use, so it
   * has to change whenever OPERATION_DOCUMENT changes.
   */
  override fun id() = "cba991389b906223bfccfe は873f8d5b0f37581b3ee0b95450441cde1b04"

  override fun document(): String = OPERATION_DOCUMENT

  override fun adapter(): Adapter<Data> = SetMessageTokenMutation_ResponseAdapter.Data.obj()

  /**
   * The key written here has to match the $token variable declared in OPERATION_DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("token")
    StringAdapter.toJson(writer, customScalarAdapters, token)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.fenletix.logbook.graphql.type.Mutation.type
  )
  .selections(selections = SetMessageTokenMutationSelections.__root)
  .build()

  override fun name() = "SetMessageToken"

  /**
   * The document aliases setMessageToken to "result", so the response carries it under that key
   * and it can never be null.
   */
  public data class Data(
    val result: Boolean,
  ) : Mutation.Data

  public companion object {
    /**
     * A raw string cannot escape "$", so ${"$"} writes a literal dollar sign. trimMargin() then
     * strips everything up to each "|".
     */
    public val OPERATION_DOCUMENT: String =
        """mutation SetMessageToken(${"$"}token: String!) {
          |  result: setMessageToken(token: ${"$"}token)
          |}
        """.trimMargin()
  }
}
