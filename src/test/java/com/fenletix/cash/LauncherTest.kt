/*
 * Starts the app through AppStart and checks two things: after the launch StartPage.home is
 * CashGroupListReference, and a node showing the app's name is on screen.
 */
package com.fenletix.cash

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.fenletix.android.ui.compose.main.StartPage
import com.fenletix.cash.ui.CashGroupListReference
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherPreparesAndOpensTheCashGroupList() {
        val main = AppStart.launch(compose)
        // Read only after launch returns, so this checks the start page as it stands once the app
        // is up.
        assertEquals(CashGroupListReference, StartPage.home)
        compose.onNodeWithText(main.getString(R.string.app_name)).assertExists()
    }
}
