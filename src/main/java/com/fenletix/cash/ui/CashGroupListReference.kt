/*
 * A serializable object with no fields that refers to the cash group list.
 */
package com.fenletix.cash.ui

import kotlinx.serialization.Serializable

@Serializable
object CashGroupListReference
