/*
 * Callback that reports the whole current list; when onSelected is null, invoking it does nothing.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

/**
 * Reads items when invoked, so the callback gets the list current at that moment.
 */
internal class ReportItems(
  private val items: MutableState<List<Any?>>,
  private val onSelected: ((List<Any?>) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSelected?.invoke(items.value)
    }
}
