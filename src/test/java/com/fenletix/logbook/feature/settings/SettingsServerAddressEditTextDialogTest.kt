/*
 * Turns on expert mode to reveal the server address row, opens its edit dialog, replaces the text
 * and confirms with Set. It then checks the stored NetworkPreferences.ServerUrlBase. The field
 * starts with the test server's URL, which also serves as the wait's before value.
 */
package com.fenletix.logbook.feature.settings

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.fenletix.android.injection.NetworkPreferences
import com.fenletix.cash.R
import com.fenletix.cash.TestCashApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsServerAddressEditTextDialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun serverAddressRowOfExpertModeEditsTheAddressInItsDialog() {
        val main = SettingsScenario.open(compose)
        // The server address is an expert-mode item
        compose.onNodeWithTag("SWITCH:${main.getString(R.string.preferences_expert_mode_title)}", true).performScrollTo().performClick()
        SettingsScenario.row(compose, main.getString(R.string.preferences_server_url_base_title))
        // The dialog's field is taken to be the node with a set-text action; onNode fails if there
        // are none or several.
        val field = compose.onNode(hasSetTextAction())
        // The dialog opens filled with the address currently in use.
        field.assertTextContains(TestCashApplication.server.url())
        field.performTextClearance()
        field.performTextInput("http://127.0.0.1:9/")
        compose.onNodeWithText(main.getString(R.string.set)).performClick()
        // Waits for any change from the original URL; the assertion then checks that the exact
        // text, trailing slash included, was stored.
        compose.waitUntil(10_000) { NetworkPreferences.ServerUrlBase.get(main) != TestCashApplication.server.url() }
        assertEquals("http://127.0.0.1:9/", NetworkPreferences.ServerUrlBase.get(main))
    }
}
