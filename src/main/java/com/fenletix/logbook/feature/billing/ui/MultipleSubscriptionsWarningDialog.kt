/*
 * Shows a warning dialog about multiple subscriptions while one flag is true and the other is
 * false. The first overload collects both flags from the view model as Compose state. It hands
 * them, along with the view model's dismiss method, to the second, stateless overload, which draws
 * the dialog. Pressing OK first runs that callback, then opens the Play Store subscriptions page
 * if the context is an Activity.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.ui.compose.dialogs.BackgroundAlertDialog
import com.fenletix.logbook.R
import kotlinx.coroutines.launch

@Composable
fun MultipleSubscriptionsWarningDialog(model: PremiumSubscriptionViewModel = hiltViewModel()) {
    // collectAsState recomposes this function whenever either flow emits, so the dialog follows
    // flag changes.
    val hasMultipleSubscriptions by model.hasMultipleSubscriptions.collectAsState()
    val wasMultipleSubscriptionsWarned by model.wasMultipleSubscriptionsWarned.collectAsState()
    MultipleSubscriptionsWarningDialog(
        hasMultipleSubscriptions,
        wasMultipleSubscriptionsWarned,
        model::dismissMultipleSubscriptionWarning
    )
}

@Composable
fun MultipleSubscriptionsWarningDialog(
    hasMultipleSubscriptions: Boolean,
    wasMultipleSubscriptionsWarned: Boolean,
    onConfirmWarning: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Nothing here hides the dialog itself. It disappears only when a recomposition sees a flag
    // change, so the confirm callback must lead to one for it to close.
    if (hasMultipleSubscriptions && !wasMultipleSubscriptionsWarned) {
        BackgroundAlertDialog(
            // The dialog can only be left through the confirm button
            onDismissRequest = {},
            icon = {
                Icon(Icons.Filled.Warning, contentDescription = null)
            },
            title = {
                Text(text = stringResource(R.string.title_multiple_subs_warning))
            },
            text = {
                Text(text = stringResource(R.string.details_multiple_subs_warning))
            },
            confirmButton = {
                TextButton(
                    modifier = Modifier.testTag("OK"),
                    onClick = {
                        onConfirmWarning()
                        coroutineScope.launch {
                            (context as? Activity)?.run {
                                // NO_HISTORY keeps the opened page out of the back stack, and
                                // NEW_DOCUMENT with MULTIPLE_TASK start it in its own task. A
                                // context that is not an Activity launches nothing.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/account/subscriptions")
                                    ).addFlags(
                                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                    )
                                )
                            }
                        }
                    },
                ) {
                    // The label is a literal rather than a string resource, and tests find the
                    // button by its "OK" tag.
                    Text(text = "OK")
                }
            },
        )
    }
}
