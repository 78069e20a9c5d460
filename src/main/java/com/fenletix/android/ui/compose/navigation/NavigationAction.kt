/*
 * Names a navigation step and registers its callback in NavigationGraph.navigationActions as soon
 * as it is built, so the callback can later be looked up by name and run with a NavController and
 * a Bundle. pendingIntent puts that name as "actionId" into an intent for the app's MainActivity.
 * Name alone is the identity for equality, hashing and the registry.
 */
package com.fenletix.android.ui.compose.navigation

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import com.fenletix.android.support.PendingIntentCounter
import com.fenletix.android.support.putArgument
import com.fenletix.android.ui.compose.main.StartPage

class NavigationAction(val name: String,
                       navigate: (NavController, Bundle) -> Unit) {

    /**
     * Both actions register when the companion object is initialized, so building another action
     * with either name throws.
     */
    companion object {
        val TAG: String? = NavigationAction::class.simpleName
        val OPEN_APPLICATION_ACTION = NavigationAction("DEFAULT.openApplication") { _, _ -> }
        val SHOW_START_PAGE_ACTION = NavigationAction("DEFAULT.showStartPage") { navController, _ -> navController.navigate(StartPage) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationAction) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int = name.hashCode()

    /**
     * A duplicate name throws before the map is written, so the first callback registered under a
     * name is kept.
     */
    init {
        if (NavigationGraph.navigationActions.containsKey(name))
            throw IllegalArgumentException("Action $name already exists!")
        NavigationGraph.navigationActions[name] = navigate
    }

    /**
     * Each call takes a new request code from PendingIntentCounter.next, so Android does not
     * return an earlier matching PendingIntent that still holds its old extras.
     */
    fun pendingIntent(context: Context, vararg arguments: Pair<String, Any?>): PendingIntent =
            Intent()
                    .setComponent(ComponentName(context.applicationContext.packageName, "${context.applicationContext.packageName}.MainActivity"))
                    .apply { putArgument("actionId", name) }
                    .addFlags(0)
                    .apply {
                        // A null argument is left out; extract reads a missing extra as null.
                        arguments.forEach { argument -> argument.second?.let { putArgument(argument.first, it) } }
                    }
                    .let { intent ->
                        PendingIntent.getActivity(context, PendingIntentCounter.next++, intent, PendingIntent.FLAG_IMMUTABLE)
                    }

    override fun toString(): String = "NavigationAction(name=$name)"
}
