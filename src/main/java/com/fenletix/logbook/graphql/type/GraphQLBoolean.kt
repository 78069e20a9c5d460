/*
 * Maps the schema scalar Boolean to kotlin.Boolean as an Apollo custom scalar type.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLBoolean {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
