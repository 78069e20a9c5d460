/*
 * A test helper that reaches the settings screen and its rows. open launches the app and polls. On
 * each round it clicks the Settings action if it is shown, otherwise the overflow menu, until a
 * node tagged SETTINGS appears. row waits for a title and then scrolls to it and clicks it.
 */
package com.fenletix.logbook.feature.settings

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.R

/** The settings screen as the app reaches it: the start page's "Settings" menu item (an action or in the overflow menu). */
object SettingsScenario {
    fun open(compose: ComposeTestRule): MainActivity {
        val main = AppStart.launch(compose)
        val settings = main.getString(R.string.settings)
        // Each round takes at most one step and gives null to poll again; only the SETTINGS tag
        // ends the wait. A MENU_MORE click in one round therefore lets a later round find the
        // Settings item in the opened menu.
        AppStart.waitFor {
            when {
                compose.onAllNodesWithTag("SETTINGS").fetchSemanticsNodes().isNotEmpty() -> true
                compose.onAllNodesWithContentDescription(settings).fetchSemanticsNodes().isNotEmpty() ->
                    null.also { compose.onAllNodesWithContentDescription(settings)[0].performClick() }
                compose.onAllNodesWithTag("MENU_MORE", true).fetchSemanticsNodes().isNotEmpty() ->
                    null.also { compose.onNodeWithTag("MENU_MORE", true).performClick() }
                else -> null
            }
        }
        return main
    }

    /** Clicks the settings row with this title. */
    fun row(compose: ComposeTestRule, title: String) {
        // Waits up to 10 seconds, since the row may not be composed yet right after the screen
        // opens.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(title).performScrollTo().performClick()
    }
}
