/*
 * Shows a one-button information dialog on top of BackgroundAlertDialog, plus a remembered variant
 * tied to the MutableState<Boolean> from rememberCondition. A null title or icon leaves that slot
 * out, and the remembered variant makes each callback also close the dialog.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.rememberCondition

/**
 * The confirm slot is left empty, so the only button sits in the dismiss slot and calls onConfirm;
 * onDismiss goes straight to BackgroundAlertDialog.
 */
@Composable
fun InformationDialog(
    title: String?,
    content: String,
    icon: ImageVector?,
    dismissText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) =
    BackgroundAlertDialog(onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onConfirm) {
                Text(text = dismissText)
            }
        },
        icon = icon?.let { { Icon(it, contentDescription = title) } },
        title = title?.let {
            {
                // The title text also serves as the icon's content description.
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        },
        text = { Text(text = content) }
    )

/**
 * Each wrapped callback runs the caller's action first and then sets dialogOpen to false. Keying
 * remember on both the callback and the state rebuilds a wrapper only when either one changes.
 */
@Composable
fun rememberInformationDialog(
    title: String?,
    content: String,
    icon: ImageVector?,
    dismissText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
): MutableState<Boolean> =
    rememberCondition { dialogOpen ->
        InformationDialog(
            title = title,
            content = content,
            icon = icon,
            dismissText = dismissText,
            onDismiss = remember(key1 = onDismiss, key2 = dialogOpen) { { onDismiss(); dialogOpen.value = false } },
            onConfirm = remember(key1 = onConfirm, key2 = dialogOpen) { { onConfirm(); dialogOpen.value = false } },
        )
    }
