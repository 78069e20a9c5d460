package com.fenletix.logbook.feature.help

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenletix.android.support.formatKI
import com.fenletix.cash.AppStart
import com.fenletix.cash.MainActivity
import com.fenletix.cash.R
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.synchronization.validatedNetwork
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Help from the start page's menu: its content is downloaded from the server on request, then its pages show. */
@RunWith(RobolectricTestRunner::class)
class HelpContentIsDownloadedAndItsPagesShownTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Clicks the overflow menu first, because the help item can only be found by its content
     * description once the menu is shown; onFirst picks one node when several carry that
     * description.
     */
    private fun MainActivity.openHelp() {
        compose.onNodeWithTag("MENU_MORE", useUnmergedTree = true).performClick()
        compose.onAllNodesWithContentDescription(getString(R.string.help)).onFirst().performClick()
    }

    /**
     * Depth-first search for the first WebView: gives this view if it is one, otherwise recurses
     * into each child of a ViewGroup in order, and gives null for any other leaf.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    @Test
    fun helpContentIsDownloadedAndItsPagesShown() {
        // The content is kept on the device's external storage, and downloaded over its network
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A validated network lets the download work's network constraint be met.
        validatedNetwork(ApplicationProvider.getApplicationContext())
        val main = AppStart.launch(compose)
        main.openHelp()
        // Nothing is downloaded yet: the page asks to download the content, with the size the server gives
        val question = main.getString(R.string.additional_content_update, TestCashApplication.server.helpZip.size.toLong().formatKI())
        compose.waitUntil(10_000) { compose.onAllNodesWithText(question).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(main.getString(R.string.yes)).performClick()
        // A null or missing file keeps waitFor polling until the download has written it.
        AppStart.waitFor { main.helpZipFile()?.takeIf { it.exists() } }

        // Leaving help makes the next visit read the downloaded zip instead of showing the prompt.
        compose.runOnUiThread { main.onBackPressedDispatcher.onBackPressed() }
        main.openHelp()
        // Evaluated on every call: the HTML last loaded into the WebView, or an empty string while
        // there is no WebView or no load yet, so the waits keep polling.
        val page = { main.window.decorView.webView()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }
        compose.waitUntil(10_000) { page().contains("Cash groups") }

        // Following the index's link opens the second page; a link to an entry the archive lacks asks to download
        val follow = { url: String -> compose.runOnUiThread { main.window.decorView.webView()!!.let { it.webViewClient.shouldOverrideUrlLoading(it, url) } } }
        follow(Regex("href=\"(zip://[^\"]+)\"").find(page())!!.groupValues[1])
        compose.waitUntil(10_000) { page().contains("Add a group") }
        // An entry name the archive does not contain, which must bring up the prompt below with
        // the same size.
        follow("zip://missing.html")
        val required = main.getString(R.string.additional_content_required, TestCashApplication.server.helpZip.size.toLong().formatKI())
        compose.waitUntil(10_000) { compose.onAllNodesWithText(required).fetchSemanticsNodes().isNotEmpty() }
    }
}
