/*
 * Launches the app, gets the activity's RateDialogViewModel and pushes true through the upstream
 * rate-it subject. It then checks that the stored Enabled preference and the model's canBeShown
 * both follow that value, and that setting Accepted turns canBeShown off again.
 */
package com.fenletix.logbook.feature.ratings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.cash.AppStart
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The running app keeps the server's rate-it flag; the rating can be asked while it is on and not yet accepted. */
@RunWith(RobolectricTestRunner::class)
class RatingFollowsTheUpstreamFlagUntilAcceptedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun ratingFollowsTheUpstreamFlagUntilAccepted() {
        val main = AppStart.launch(compose)
        val model = ViewModelProvider(main)[RateDialogViewModel::class.java]
        // Both must start false; the || fails the assertion if either one is on.
        assertFalse(ReviewPreferences.Enabled.get(main) || model.canBeShown.value)
        UpstreamServiceInfo.rateItEnabled.subject.onNext(true)
        AppStart.waitFor { ReviewPreferences.Enabled.get(main) && model.canBeShown.value }
        ReviewPreferences.Accepted.set(main, true)
        // Enabled is still set at this point, so only Accepted can be what turns canBeShown off.
        AppStart.waitFor { !model.canBeShown.value }
    }
}
