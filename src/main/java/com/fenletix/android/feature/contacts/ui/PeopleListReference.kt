/*
 * Stateless serializable singleton object; every reference is the same instance with no fields.
 */
package com.fenletix.android.feature.contacts.ui

import kotlinx.serialization.Serializable

@Serializable
object PeopleListReference
