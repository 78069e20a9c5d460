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
   * has to change whenever OPERATION_DOCUMENT changes. It is the SHA-256 of OPERATION_DOCUMENT and
   * is also sent as the X-APOLLO-OPERATION-ID header, so it must stay plain ASCII.
   */
  override fun id() = "b00a9191c892bea231cc6c50f680a738034d59c81b5c81be4d5201032ccfd35a"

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
