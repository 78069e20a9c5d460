/*
 * Builds a dialog with an empty confirm slot that shows an optional icon, then a spinner and a
 * message side by side. Dismiss requests go to onDismiss, which by default does nothing.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Show a progress spinner with message, indefinite when the progress is negative
 */
@Composable
fun ProgressDialog(
    message: String,
    progress: Float = -1f,
    icon: ImageVector? = null,
    onDismiss: () -> Unit = {},
) {
    BackgroundAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        icon = { icon?.let { Icon(icon, "") } },
        text = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Any negative value, including the default -1f, selects the indeterminate
                // spinner, while 0f already selects the determinate form.
                if (progress < 0f) {
                    CircularProgressIndicator()
                } else {
                    // Progress is passed as a lambda, which this indicator overload reads on
                    // demand.
                    CircularProgressIndicator(progress = { progress })
                }
                // The start padding keeps the text from touching the spinner in the start-aligned
                // row.
                Text(text = message, modifier = Modifier.padding(start = 16.dp))
            }
        },
    )
}
