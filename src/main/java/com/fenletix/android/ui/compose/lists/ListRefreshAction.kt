/*
 * Turns a suspend refresh callback into a plain click handler by launching it in the given scope;
 * the result lands in the shared list state.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a refresh into the shared list state.
 */
internal class ListRefreshAction(
  private val scope: CoroutineScope,
  private val onRefresh: (suspend () -> List<Any?>?)?,
  private val state: MutableState<List<Any?>?>,
) : () -> Unit {
    override fun invoke() {
        // Every call launches its own coroutine in scope. Nothing here cancels a refresh that is
        // still running.
        scope.launch { listWrapperRefreshState(onRefresh, state) }
    }
}
