package com.fenletix.android.ui.entity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.fenletix.android.persistence.Entity
import com.fenletix.android.ui.compose.forms.ColumnForm
import com.fenletix.android.ui.compose.forms.FormContent
import com.fenletix.android.ui.compose.forms.FormWrapper
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Wraps the form in FormWrapper and passes every argument through unchanged.
 */
@Composable
fun ScreenContext.EntityColumnForm(
	entity: Entity,
	isDuplicate: Boolean,
	isDeletable: Boolean,
	onSave: () -> Unit,
	onDelete: () -> Unit,
	content: @Composable FormContent.() -> Unit
) {
	FormWrapper {
		EntityColumnForm(
			entity = entity,
			isDuplicate = isDuplicate,
			isDeletable = isDeletable,
			onSave = onSave,
			onDelete = onDelete,
			content = content
		)
	}
}

/**
 * By default the form is treated as not a duplicate and as deletable.
 */
@Composable
fun FormContent.EntityColumnForm(
	entity: Entity,
	isDuplicate: Boolean = false,
	isDeletable: Boolean = true,
	onSave: () -> Unit,
	onDelete: () -> Unit,
	content: @Composable FormContent.() -> Unit
) {
	// An entity without an id has not been stored yet
	val isNew = remember(entity) { derivedStateOf { entity.id == null } }
	// Keyed on entity, so passing another object recomputes isNew, while the same object keeps its
	// remembered result.
	// A duplicate cannot be saved, like a busy form.
	ColumnForm(
		isNew.value,
		isBusy = isDuplicate,
		canDelete = isDeletable,
		onSave = onSave,
		onDelete = onDelete,
		content = content
	)
}
