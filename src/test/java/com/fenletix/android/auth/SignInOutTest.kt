/*
 * Walks the settings screen under Robolectric through Google sign-in and sign-out. Neither flow
 * reaches a real Google service. Sign-in is answered by feeding a built account back as the result
 * of the captured activity, and sign-out finishes by advancing the main looper. Each stage is
 * judged by the account object from the app's Hilt component, the Auto synchronization preference,
 * and what the settings rows then show.
 */
package com.fenletix.android.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fenletix.cash.`DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`
import com.fenletix.cash.TestCashApplication
import com.fenletix.logbook.feature.settings.SettingsScenario
import com.fenletix.logbook.feature.synchronization.SynchronizationPreferences
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInOutTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun settingsRowSignsInWithTheGoogleResultAndSignsOutAfterConfirmation() {
        val main = SettingsScenario.open(compose)
        val component = (main.application as TestCashApplication).generatedComponent()
        // The account is read from the component the running app uses, so the later assertions see
        // what the login and logout actions wrote to it.
        val account = (component as `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`).provideApplicationAccountProvider.get()

        // The sign-in row starts Google's sign-in activity, which answers with the signed-in account
        compose.onNodeWithText(main.getString(R.string.login)).performScrollTo().performClick()
        // Without this wait, the click's work may not have started the activity yet, and
        // nextStartedActivityForResult would have nothing to give.
        compose.waitForIdle()
        val signIn = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.component?.className)
        // The library's own JSON form of a signed-in account
        val google = GoogleSignInAccount.zab("""{"id":"g-1","tokenId":"id-token","email":"ann@example.com","givenName":"Ann",
            "familyName":"Example","displayName":"Ann Example","expirationTime":"4102444800","grantedScopes":[],"obfuscatedIdentifier":"g-1"}""")
        // receiveResult hands the captured intent back to the activity as an OK result, with the
        // account under the extra key googleSignInAccount.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", google))
        // The account is stored, the login actions turn synchronization on and its switch shows
        compose.waitUntil(10_000) { SynchronizationPreferences.Auto.get(main) }
        // The id, token and e-mail must match the JSON fields id, tokenId and email given above.
        assertEquals(listOf(true, "g-1", "id-token", "ann@example.com"),
            listOf(account.isSignedIn, account.googleId, account.googleIdToken, account.email))
        // useUnmergedTree lets the search reach a tag that a parent row would otherwise merge into
        // its own semantics. The tag is "SWITCH:" plus the localized label.
        compose.onNodeWithTag("SWITCH:" + main.getString(R.string.synchronize), useUnmergedTree = true).assertExists()

        // Signing out asks first; then the logout actions run and, once Google's sign-out has answered, the account is cleared
        compose.onNodeWithText(main.getString(R.string.logout, "ann@example.com")).performScrollTo().performClick()
        compose.onNodeWithText(main.getString(R.string.sign_out_warning_title)).assertExists()
        // Opening the warning alone changes nothing: the account stays signed in until yes is
        // pressed.
        assertTrue(account.isSignedIn)
        compose.onNodeWithText(main.getString(R.string.yes)).performClick()
        compose.waitUntil(10_000) {
            // Each poll moves the main looper five seconds ahead, so delayed main-thread work such
            // as Google's sign-out reply runs before both flags are read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            !account.isSignedIn && !SynchronizationPreferences.Auto.get(main)
        }
        // Sign-out clears the stored e-mail as well, not only the signed-in flag.
        assertNull(account.email)
        compose.onNodeWithText(main.getString(R.string.login)).assertExists()
    }
}
