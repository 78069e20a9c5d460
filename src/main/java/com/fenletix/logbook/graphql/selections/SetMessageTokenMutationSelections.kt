/*
 * Describes, in Apollo's compiled-selection form, the only field a set-message-token mutation
 * selects. The field is setMessageToken, and its non-null Boolean answer is read back under
 * another name.
 */
package com.fenletix.logbook.graphql.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.fenletix.logbook.graphql.type.GraphQLBoolean
import kotlin.collections.List

public object SetMessageTokenMutationSelections {
  /**
   * The alias makes the response key "result", not "setMessageToken". The token argument is bound
   * to the operation variable of the same name, not to a literal.
   */
  public val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "setMessageToken",
          type = GraphQLBoolean.type.notNull()
        ).alias("result")
        .arguments(listOf(
          CompiledArgument.Builder("token", CompiledVariable("token")).build()
        ))
        .build()
      )
}
