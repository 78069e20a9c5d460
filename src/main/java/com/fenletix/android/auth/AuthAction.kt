/*
 * Renders the account settings item that signs the user in with Google or signs them out,
 * depending on the account view model's signed-in flow. A tap while signed out sets a condition
 * whose composable block launches the Google sign-in intent. The result fills the shared account,
 * runs every onLoginActions callback in order, then stops the progress bar and clears the
 * condition. A tap while signed in opens a confirmation dialog. Confirming runs the
 * onLogoutActions callbacks and the Google client sign-out side by side, and two flags stop the
 * progress bar once both have finished.
 */
package com.fenletix.android.auth

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.main.ProgressViewModel
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.rememberCondition
import com.fenletix.logbook.feature.settings.api.PreferenceItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * External signed in action callbacks
 */
val onLoginActions = arrayListOf<suspend () -> Unit>()

/**
 * External signed out action callbacks
 */
val onLogoutActions = arrayListOf<suspend () -> Unit>()

/**
 * Settings account item signing in or out
 *
 * @param context UI context, some library specific extensions
 * @param accountViewModel view model injected by the containing activity
 */
@Composable
fun SettingsButton(
    context: ScreenContext,
    accountViewModel: AccountViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
) {
    // The title, summary and click handler all follow these two collected values, so the item
    // recomposes when the view model's flows emit.
    val isSignedIn by accountViewModel.isSignedIn.collectAsState()
    val signedInName by accountViewModel.signedInName.collectAsState()

    // Passing the activity as owner returns the activity-scoped instances, so the progress bar and
    // account are shared with other screens of the same activity; the composition's context must
    // be a ComponentActivity or the cast throws ClassCastException.
    val loginAccountModel = hiltViewModel<AccountViewModel>(LocalContext.current as ComponentActivity)
    val loginProgressModel = hiltViewModel<ProgressViewModel>(LocalContext.current as ComponentActivity)
    val isLoggingIn = rememberCondition { isLoggingInState ->
        val loginAppContext = LocalContext.current
        // Coroutines launched from the result callback run on the IO dispatcher, and the scope is
        // cancelled when this block leaves composition.
        val coroutineScope = rememberCoroutineScope { Dispatchers.IO }
        val loginAccount = loginAccountModel.account
        val loginSignInClient = loginAccountModel.googleSignInClient
        val loginLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            loginProgressModel.setIndeterminate()
            try {
                val signedInAccount = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                // getResult throws ApiException when sign-in failed or was cancelled, which moves
                // control to the catch block.
                val account = signedInAccount.getResult(ApiException::class.java)
                val idToken = account.idToken
                // A result with no ID token is treated as an error: it is logged in debug builds
                // or recorded to Crashlytics otherwise, and the snackbar shows "No ID token!".
                if (idToken == null) {
                    val exception = RuntimeException("No ID token!")
                    if (AppRegistry.DEBUG) {
                        Log.println(
                            Log.ERROR, "AuthAction",
                            (exception.localizedMessage ?: exception.message ?: exception.javaClass.simpleName) +
                                    "\n" + Log.getStackTraceString(exception)
                        )
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                    coroutineScope.launch {
                        val message = exception.localizedMessage ?: loginAppContext.getString(R.string.error_unexpected)
                        context.showSnackbar(message)
                        loginProgressModel.stop()
                        // Resetting the condition to false lets a later tap start a fresh sign-in.
                        isLoggingInState.value = false
                    }
                } else {
                    if (AppRegistry.DEBUG) {
                        Log.d("AuthAction", "Got ID token")
                    }
                    // All profile fields are copied onto the account before signIn() is called.
                    with(loginAccount) {
                        googleId = account.id
                        googleIdToken = idToken
                        email = account.email
                        givenName = account.givenName
                        familyName = account.familyName
                        displayName = account.displayName
                        profilePictureUri = account.photoUrl
                        signIn()

                        coroutineScope.launch {
                            // Callbacks run one after another, each awaited before the next, and
                            // the progress bar stops only after the last one returns.
                            onLoginActions.forEach { it() }
                            loginProgressModel.stop()
                            isLoggingInState.value = false
                        }
                    }
                }
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    // A user cancel only clears the local account and is not logged. The snackbar
                    // below is still shown for it, as it is for every ApiException.
                    CommonStatusCodes.CANCELED -> {
                        loginAccount.signOut()
                    }
                    else -> {
                        if (AppRegistry.DEBUG) {
                            Log.println(
                                Log.ERROR, "AuthAction",
                                (exception.localizedMessage ?: exception.message ?: exception.javaClass.simpleName) +
                                        "\n" + Log.getStackTraceString(exception)
                            )
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(exception)
                        }
                    }
                }
                coroutineScope.launch {
                    val message = exception.localizedMessage ?: loginAppContext.getString(R.string.error_unexpected)
                    context.showSnackbar(message)
                    loginProgressModel.stop()
                    isLoggingInState.value = false
                }
            }
        }
        // Starts the sign in as soon as the condition is shown
        SideEffect { loginLauncher.launch(loginSignInClient.signInIntent) }
    }

    val logoutAccountModel = hiltViewModel<AccountViewModel>(LocalContext.current as ComponentActivity)
    val logoutProgressModel = hiltViewModel<ProgressViewModel>(LocalContext.current as ComponentActivity)
    val appContext = LocalContext.current
    val account = logoutAccountModel.account
    val googleSignInClient = logoutAccountModel.googleSignInClient

    // Together these flags make whichever logout task finishes last stop the progress bar. Say the
    // callbacks finish first: they set areLogoutActionsFinished but see didLogoutCompleted false.
    // The complete listener then sets didLogoutCompleted, sees the callbacks done and calls
    // stop().
    var areLogoutActionsFinished by remember { mutableStateOf(false) }
    var didLogoutCompleted by remember { mutableStateOf(false) }
    val confirmationIcon = Icons.Filled.Person
    val confirmationTitle = stringResource(R.string.sign_out_warning_title)
    val confirmationMessage = stringResource(R.string.sign_out_warning_message)
    // This lambda runs when the user confirms the sign-out warning.
    val confirmationDialog = rememberConfirmationDialog(confirmationMessage, confirmationTitle, confirmationIcon, null) {
        logoutProgressModel.setIndeterminate()
        // Execute post logout actions, while progress bar visible
        context.globalCoroutineScope.launch {
            onLogoutActions.forEach { it() }
            areLogoutActionsFinished = true
            // If the Google sign-out already completed, the callbacks are the last task, so they
            // stop the progress bar here.
            if (didLogoutCompleted) {
                logoutProgressModel.stop()
            }
        }
        // Callback logout
        googleSignInClient.signOut()
            .addOnSuccessListener { /* Nothing to do here */ }
            .addOnFailureListener { exception ->
                context.globalCoroutineScope.launch {
                    // On failure the user sees the error message, or a generic one if there is
                    // none, and the progress bar stops without waiting for the callbacks.
                    val message = exception.localizedMessage ?: appContext.getString(R.string.error_unexpected)
                    context.showSnackbar(message)
                    logoutProgressModel.stop()
                }
            }
            .addOnCompleteListener {
                // The complete listener fires after both success and failure, so the local account
                // is always signed out whatever the Google client reports.
                account.signOut()
                didLogoutCompleted = true
                if (areLogoutActionsFinished) logoutProgressModel.stop()
            }
    }

    // Keyed on isSignedIn, this selects the summary string resource again only when the sign-in
    // state changes.
    val summary by remember(isSignedIn) {
        derivedStateOf { if (isSignedIn) R.string.preferences_logout_summary else R.string.preferences_login_summary }
    }
    PreferenceItemView(
        icon = Icons.Filled.AccountCircle,
        title = stringResource(if (isSignedIn) R.string.logout else R.string.login, signedInName ?: ""),
        summary = stringResource(summary),
        onClick = { if (isSignedIn) confirmationDialog.value = true else isLoggingIn.value = true },
    )
}
