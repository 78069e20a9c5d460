/*
 * Maps the schema scalar Instant to java.util.Date for Apollo's typed operations.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class Instant {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Instant", "java.util.Date")
  }
}
