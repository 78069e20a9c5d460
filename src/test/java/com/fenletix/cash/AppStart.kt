/*
 * Replays the launcher start under Robolectric. It creates the preparation service and binds it,
 * starts the startup activity, waits for the request to start the service and runs it, then opens
 * the main activity from the intent that preparation sends. Activities from an earlier launch are
 * shut down first. Every wait goes through waitFor, which idles the main looper between checks.
 */
package com.fenletix.cash

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.fenletix.android.splash_screen.ApplicationPrepareService
import com.fenletix.android.splash_screen.StartupActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as Android does from its launcher: the launcher activity starts and binds the
 * preparation service, and when preparation has finished it opens the main activity.
 */
object AppStart {
    /** Activities of the previous test: one process runs many tests, and their animations would keep Compose busy. */
    private val launched = mutableListOf<ActivityController<*>>()

    fun launch(compose: ComposeTestRule): MainActivity {
        // runCatching keeps one failing teardown from stopping the rest.
        launched.forEach { runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        launched.clear()
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(ApplicationPrepareService::class.java).create()
        // Binding to this component returns the already created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ApplicationPrepareService::class.java), service.get().onBind(Intent()))
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup()
        // RootBeer finds su on this host: the user confirms the rooted-device warning
        val understood = app.getString(R.string.understood)
        // Each pass clicks the warning if it is shown, then checks whether the service was asked
        // to start.
        val start = waitFor {
            compose.onAllNodesWithText(understood).fetchSemanticsNodes().firstOrNull()?.let {
                compose.onNodeWithText(understood).performClick()
            }
            shadowOf(app).nextStartedService
        }
        // Runs the service with the intent that the startup side sent.
        service.withIntent(start).startCommand(0, 1)
        // Other started activities are skipped until one targets MainActivity.
        val main = waitFor {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
        }
        // The startup activity finished itself; Android destroys it
        if (startup.get().isFinishing) startup.pause().stop().destroy()
        // The main activity is built from that intent and recorded so that the next launch tears
        // it down.
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().also { launched += it }.get()
    }

    /** Runs the main looper until [value] gives something, for at most [timeoutMs]. */
    fun <T> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        // The bound is wall-clock time; each pass idles the looper, checks the value, then sleeps
        // 20 ms so other threads can progress.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
