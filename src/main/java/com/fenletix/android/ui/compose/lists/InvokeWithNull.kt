/*
 * Adapts a callback with a nullable argument into a no-argument action.
 */
package com.fenletix.android.ui.compose.lists

/**
 * Lets a one-argument callback serve as a no-argument action by always passing null.
 */
internal class InvokeWithNull(private val onCall: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = onCall(null)
}
