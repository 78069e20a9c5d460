/*
 * Checks that choosing a storage in settings stores its index, and that the files move there when
 * FsPlugin's prerequisite next runs. The SixStorages shadow makes getExternalFilesDirs return the
 * usual directory followed by five directories under a shared cards root, so index 0 is the
 * primary storage and index 5 the last card. A file written in storage 0 must be gone after the
 * prerequisite, and its content must be found at the same relative path in storage 5.
 */
package com.fenletix.logbook.feature.settings

import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.fs.FsPreferences
import com.fenletix.android.support.AppRegistry
import com.fenletix.cash.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Robolectric gives an app one external files directory; this device has six (the primary storage
 * and five cards), so the storage picker shows, and with more than five storages it is a combo box.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SettingsStoragePickerMovesFilesOnNextStartTest.SixStorages::class])
class SettingsStoragePickerMovesFilesOnNextStartTest {
    @Implements(className = "android.app.ContextImpl")
    class SixStorages : ShadowContextImpl() {
        /**
         * For type "Pictures", card 3 gives cards/card3/files/Pictures, and a null type gives
         * cards/cardN/files/. Each directory is created so that it exists when listed.
         */
        @Implementation
        override fun getExternalFilesDirs(type: String?): Array<File> = arrayOf(getExternalFilesDir(type)) +
            (1..5).map { File(cards, "card$it/files/${type.orEmpty()}").apply { mkdirs() } }

        companion object {
            /**
             * Lazy, so the external dir is added once, on the first listing, and every later
             * listing uses the same root.
             */
            val cards: File by lazy { ShadowEnvironment.addExternalDir("cards") }
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pickedStorageIsStoredAndTheFilesMoveThereOnTheNextStart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = SettingsScenario.open(compose)
        // Creates Pictures/a.jpg with the content "jpg" in the first directory, making its parent
        // directories first.
        val photo = File(main.getExternalFilesDirs(null)[0], "Pictures/a.jpg").apply { parentFile!!.mkdirs(); writeText("jpg") }
        SettingsScenario.row(compose, main.getString(R.string.preferences_storage_title))
        compose.onNodeWithTag("COMBO_BOX_DIALOG").assertExists()
        compose.onNodeWithTag("OPTION_0", true).performClick()
        // (the option by its click action: under Robolectric a touch does not reach the drop-down's popup)
        compose.onNodeWithTag("OPTION_5", true).performSemanticsAction(SemanticsActions.OnClick)
        // Index 5 is the sixth directory, the last card.
        compose.waitUntil(10_000) { FsPreferences.Storage.get(main) == 5 }

        // The next start runs the plugin's prerequisite: the files move to the picked storage
        runBlocking { AppRegistry.plugins.filterIsInstance<FsPlugin>().single().prerequisite(null) { _, _, _ -> } }
        assertFalse(photo.exists())
        // Index 5 of the same listing is cards/card5/files.
        assertEquals("jpg", File(main.getExternalFilesDirs(null)[5], "Pictures/a.jpg").readText())
    }
}
