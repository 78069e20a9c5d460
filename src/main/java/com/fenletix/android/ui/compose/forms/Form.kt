/*
 * Lays out an editing form: installs the form menu for back, delete and discard handling, then
 * wraps the caller's content in a save button whose showSubmenu flag follows whether saving is
 * allowed.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.fenletix.android.ui.compose.FabWrapper
import com.fenletix.android.ui.compose.model.FabProperties

@Composable
fun FormContent.ColumnForm(
    isNew: Boolean,
    isBusy: Boolean,
    canDelete: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    content: @Composable ColumnFormContent.() -> Unit
) {
    val isChangedValue = isChanged.value
    val isValidValue = isValid.value
    // Saving needs a new or changed form, valid input and no busy work; a new, valid, idle form
    // enables it even unchanged.
    val saveEnabled = remember(isChangedValue, isBusy, isValidValue) {
        derivedStateOf { (isNew || isChanged.value) && isValid.value && !isBusy }
    }
    FormMenu(
        isNew = isNew,
        canDelete = canDelete,
        onSave = onSave,
        onDelete = onDelete,
    )
    FabWrapper(
        properties = FabProperties.Save,
        onClick = remember(onSave) { { onSave() } },
        showSubmenu = saveEnabled.value,
    ) {
        PlainColumnForm(content)
    }
}
