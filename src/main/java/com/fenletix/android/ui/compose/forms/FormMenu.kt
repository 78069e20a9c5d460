/*
 * Adds the form's menu behaviour: back presses, a delete item and a discard item, backed by two
 * confirmation dialogs. Back on an unchanged form pops the navigation stack directly; on a changed
 * form it opens the save dialog, whose reject pops and whose confirm calls onSave. Delete opens
 * its own dialog before calling onDelete.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.fenletix.android.ui.compose.BackPressHandler
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.main.MenuItem

@Composable
fun FormContent.FormMenu(
    isNew: Boolean,
    canDelete: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit
) {
    val changed = isChanged
    val showSaveDialog = rememberConfirmationDialog(
        question = stringResource(R.string.save_question_long),
        title = stringResource(R.string.save_question_short),
        icon = Icons.AutoMirrored.Filled.Help,
        onReject = remember(this) { { navController.popBackStack() } },
        onConfirm = onSave
    )
    // No reject callback is given; only confirming reaches onDelete.
    val showDeleteDialog = rememberConfirmationDialog(
        question = pluralStringResource(R.plurals.delete_question_long, 1),
        title = stringResource(R.string.delete_question_short),
        icon = Icons.AutoMirrored.Filled.Help,
        onReject = null,
        onConfirm = onDelete
    )
    // The lambda reads changed.value when invoked, so it sees the current state rather than the
    // value at composition.
    val backPressAction: () -> Unit = remember(changed, showSaveDialog, this) {
        {
            if (changed.value)
                showSaveDialog.value = true
            else
                navController.popBackStack()
        }
    }
    BackPressHandler(
        onBackPressed = backPressAction
    )

    // Delete is enabled only for an existing entry that canDelete allows.
    MenuItem(
        item = MenuItem(
            id = 1010,
            icon = Icons.Filled.Delete,
            title = R.string.delete,
            enabled = remember(isNew, canDelete) { { !isNew && canDelete } },
            onClick = remember(showDeleteDialog) { { showDeleteDialog.value = true } },
        )
    )
    // Discard pops without asking and is enabled for new forms or once edits exist.
    MenuItem(
        item = MenuItem(
            id = 1020,
            icon = Icons.Filled.Close,
            title = R.string.discard,
            enabled = remember(isNew, changed) { { isNew || changed.value } },
            onClick = remember(this) { { navController.popBackStack() } },
        )
    )
}
