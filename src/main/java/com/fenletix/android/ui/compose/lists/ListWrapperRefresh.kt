package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.MutableState

/**
 * Triggers a refresh callback and tracks the loading flag until completion.
 */
internal suspend fun refreshList(
    isRefreshing: MutableState<Boolean>,
    onRefresh: ((() -> Unit) -> Unit)?,
) {
    isRefreshing.value = true
    // The flag clears only when onRefresh calls the completion callback it receives.
    onRefresh?.invoke { isRefreshing.value = false }
}
