/*
 * Serializable holder of a person's id, which may be absent.
 */
package com.fenletix.android.feature.contacts.ui

import kotlinx.serialization.Serializable

@Serializable
data class PersonReference(val id: String? = null)
