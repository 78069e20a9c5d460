/*
 * Declares the schema's Mutation root object type, built with its name and nothing else.
 */
package com.fenletix.logbook.graphql.type

import com.apollographql.apollo3.api.ObjectType

public class Mutation {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "Mutation").build()
  }
}
