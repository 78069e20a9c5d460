/*
 * Builds yes/no confirmation dialogs on top of BackgroundAlertDialog and offers remember helpers
 * that return the MutableState driving them. Each helper passes a composable block to
 * rememberCondition or rememberConditionWithParameter, and that block receives the same state. The
 * block wraps the caller's callbacks so that each one runs the action and then resets the state,
 * to false or null. The parameter overloads read the held value and hand it to onConfirm before
 * clearing it.
 */
package com.fenletix.android.ui.compose.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.rememberCondition
import com.fenletix.android.ui.compose.rememberConditionWithParameter

/**
 * Button labels come from the two string resource ids, and the confirm button is always enabled.
 */
@Deprecated("")
@Composable
fun ConfirmationDialog(
    title: String?,
    content: String,
    icon: ImageVector?,
    @StringRes confirmId: Int,
    @StringRes rejectId: Int,
    onDismiss: () -> Unit,
    onReject: ((Boolean) -> Unit)?,
    onConfirm: (Boolean) -> Unit
) {
    val rememberDecision = remember { mutableStateOf(false) }
    // Tapping outside or pressing back calls onDismiss, while the reject button prefers onReject.
    BackgroundAlertDialog(onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = remember(onConfirm) { { onConfirm(rememberDecision.value) } },
                enabled = true
            ) {
                Text(text = stringResource(confirmId))
            }
        },
        dismissButton = {
            TextButton(
                onClick = remember(onReject, onDismiss) {
                    {
                        // With no onReject given, the reject button behaves like a plain
                        // dismissal.
                        if (onReject != null) onReject(rememberDecision.value)
                        else onDismiss()
                    }
                }
            ) {
                Text(text = stringResource(rejectId))
            }
        },
        icon = {
            if (icon != null) Icon(imageVector = icon, contentDescription = title)
        },
        title = title?.let {
            // The title slot is built only for a non-null title, and the icon's contentDescription
            // uses the same title.
            @Composable {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = content
                )
            }
        }
    )
}

@Composable
fun rememberConfirmationDialog(
    question: String,
    title: String?,
    icon: ImageVector? = Icons.AutoMirrored.Filled.Help,
    onReject: (() -> Unit)? = null,
    onConfirm: () -> Unit
): MutableState<Boolean> {
    // The shared yes and no string ids become the confirm and reject labels.
    val yes = R.string.yes
    val no = R.string.no
    // This remembered no-op keeps one identity across recompositions, so the wrapper remembered
    // below with it as a key is not rebuilt each time.
    val onDismiss: () -> Unit = remember { {} }
    return rememberCondition { state: MutableState<Boolean> ->
        val onDismissWrapper = remember(onDismiss, state) { { onDismiss(); state.value = false } }
        // The wrapper is always non-null, so the reject button never falls back to onDismiss here.
        // It ignores the Boolean, runs onReject if present, and then sets the state to false.
        val onRejectWrapper = remember(
            onReject,
            state
        ) { { _: Boolean -> onReject?.invoke(); state.value = false } }
        // Keying on onConfirm picks up a new caller lambda, and keying on state rebinds the
        // wrapper if the state object changes.
        val onConfirmWrapper = remember(
            onConfirm,
            state
        ) { { _: Boolean -> onConfirm(); state.value = false } }
        ConfirmationDialog(
            title = title,
            content = question,
            icon = icon,
            confirmId = yes,
            rejectId = no,
            onDismiss = onDismissWrapper,
            onReject = onRejectWrapper,
            onConfirm = onConfirmWrapper
        )
    }
}

/**
 * The dialog shows while the state holds a parameter; confirming passes it to onConfirm.
 */
@Composable
fun <T : Any> rememberConfirmationDialog(
    question: String,
    title: String?,
    icon: ImageVector? = Icons.AutoMirrored.Filled.Help,
    onConfirm: (T) -> Unit
): MutableState<T?> {
    val yes = R.string.yes
    val no = R.string.no
    val onDismiss: () -> Unit = remember { {} }
    return rememberConditionWithParameter { state: MutableState<T?> ->
        val onDismissWrapper = remember(onDismiss, state) { { onDismiss(); state.value = null } }
        // Rejecting only clears the held value and never calls onConfirm.
        val onRejectWrapper = remember(state) { { _: Boolean -> state.value = null } }
        // The value is read before it is cleared. Reversing the two steps would make the !! throw
        // on null.
        val onConfirmWrapper = remember(onConfirm, state) {
            { _: Boolean ->
                onConfirm(state.value!!)
                // Setting the value to null resets the state after the confirm action has run.
                state.value = null
            }
        }
        ConfirmationDialog(
            title = title,
            content = question,
            icon = icon,
            confirmId = yes,
            rejectId = no,
            onDismiss = onDismissWrapper,
            onReject = onRejectWrapper,
            onConfirm = onConfirmWrapper
        )
    }
}

@Composable
fun rememberConfirmationDialog(
    question: @Composable (Any) -> String,
    title: String?,
    onConfirm: (Any) -> Unit
): MutableState<Any?> {
    // This overload has no icon parameter and always uses the help icon.
    val icon = Icons.AutoMirrored.Filled.Help
    val yes = R.string.yes
    val no = R.string.no
    val onDismiss: () -> Unit = remember { {} }
    // The question lambda is called with the held value, so the text can vary with it (e.g. a
    // name).
    return rememberConditionWithParameter { state: MutableState<Any?> ->
        ConfirmationDialog(
            title, question(state.value!!), icon, yes, no,
            remember(onDismiss, state) { { onDismiss(); state.value = null } },
            remember(state) { { _: Boolean -> state.value = null } },
            remember(onConfirm, state) {
                { _: Boolean ->
                    onConfirm(state.value!!)
                    // Clearing after onConfirm mirrors the typed overload, so the callback still
                    // sees the value.
                    state.value = null
                }
            }
        )
    }
}
