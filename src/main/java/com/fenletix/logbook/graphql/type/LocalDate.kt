/*
 * Maps the schema scalar LocalDate to java.util.Date, the same Kotlin-side class as Instant.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class LocalDate {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("LocalDate", "java.util.Date")
  }
}
