/*
 * Maps the schema scalar ID to java.util.UUID, so ID values are typed as UUIDs.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLID {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("ID", "java.util.UUID")
  }
}
