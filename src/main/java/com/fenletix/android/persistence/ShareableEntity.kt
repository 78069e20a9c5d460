/*
 * Entities carrying an origin id; Jackson skips Realm's object-state properties when serializing
 * them.
 */
package com.fenletix.android.persistence

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import io.realm.kotlin.types.RealmUUID

@JsonIgnoreProperties(value = ["realm", "frozen", "loaded", "managed", "valid"])
interface ShareableEntity : Entity {
    val originId: RealmUUID
}
