/*
 * Maps the schema scalar UUID to java.util.UUID, the same Kotlin-side class as ID.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class UUID {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("UUID", "java.util.UUID")
  }
}
