/*
 * Describes one menu entry: its icon, title resource, enabled check, optional checked state and
 * click action, which callers run by invoking the item. Equality and hashCode use only priority,
 * icon, titleId and showAsAction, so two items that differ only in action, condition or checked
 * state are equal. invoke catches IllegalStateException from the action and lets any other
 * exception propagate.
 */
package com.fenletix.android.ui.compose.main

import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry

class MenuItem (
        id: Int,
        val icon: ImageVector,
        @StringRes title: Int,
        enabled: () -> Boolean = { true },
        isChecked: MutableState<Boolean>? = null,
        private val onClick: () -> Unit
) {

    val priority = id
    @StringRes val titleId = title
    // This stores the function itself, so callers must call it each time to learn whether the item
    // is enabled.
    val condition = enabled

    val showAsAction = true
    // The mutable state passed in is exposed here as read-only.
    val isChecked: State<Boolean>? = isChecked

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as MenuItem

        if (priority != other.priority) return false
        if (icon != other.icon) return false
        if (titleId != other.titleId) return false
        if (showAsAction != other.showAsAction) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, keeping equal items' hash codes equal.
        var result = priority
        result = 31 * result + icon.hashCode()
        result = 31 * result + titleId
        result = 31 * result + showAsAction.hashCode()
        return result
    }

    operator fun invoke() {
        try {
            onClick.invoke()
        } catch (e: IllegalStateException) {
            if (AppRegistry.DEBUG) {
                // The message falls back from localizedMessage to message and then to the
                // exception's simple class name, followed by the stack trace.
                Log.e(LOG_TAG, "${e.localizedMessage ?: e.message ?: e::class
                    .java.simpleName}\n${Log.getStackTraceString(e)}")
            } else {
                // Outside debug builds the exception is recorded rather than logged, and the click
                // still fails silently for the user.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun toString(): String = "MenuItem(priority=$priority, titleId=$titleId, showAsAction=$showAsAction)"

    companion object {
        private val LOG_TAG = MenuItem::class.simpleName
    }

}
