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
    val changed = isChanged()
    // Cancelling the save question still leaves the screen, dropping the edits; confirming calls
    // onSave.
    val showSaveDialog = rememberConfirmationDialog(
        text = stringResource(R.string.save_question_long),
        title = stringResource(R.string.save_question_short),
        icon = Icons.AutoMirrored.Filled.Help,
        onCancel = remember(this) { { navController.popBackStack() } },
        onConfirm = onSave
    )
    val showDeleteDialog = rememberConfirmationDialog(
        text = pluralStringResource(R.plurals.delete_question_long, 1),
        title = stringResource(R.string.delete_question_short),
        icon = Icons.AutoMirrored.Filled.Help,
        onCancel = null,
        onConfirm = onDelete
    )
    // With unsaved changes, back opens the save question instead of leaving; otherwise the screen
    // is popped directly.
    val backPressAction = remember(changed, showSaveDialog, this) {
        {
            if (changed.value)
                showSaveDialog.value = true
            else
                navController.popBackStack()
        }
    }
    BackPressHandler(
        enabled = null,
        action = backPressAction
    )

    MenuItem(
        menuItem = MenuItem(
            id = 1010,
            icon = Icons.Filled.Delete,
            text = R.string.delete,
            isEnabled = remember(isNew, canDelete) { { !isNew && canDelete } },
            altAction = null,
            action = remember(showDeleteDialog) { { showDeleteDialog.value = true } },
        )
    )
    MenuItem(
        menuItem = MenuItem(
            id = 1020,
            icon = Icons.Filled.Close,
            text = R.string.discard,
            isEnabled = remember(isNew, changed) { { isNew || changed.value } },
            altAction = null,
            action = remember(this) { { navController.popBackStack() } },
        )
    )
}
