/*
 * A serializable reference to one cash group, with the id null by default.
 */
package com.fenletix.cash.ui

import kotlinx.serialization.Serializable

@Serializable
data class CashGroupReference(val id: String? = null)
