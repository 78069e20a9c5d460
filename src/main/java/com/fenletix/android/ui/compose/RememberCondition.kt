/*
 * Shows content only while remembered state is set; the returned state lets callers open it and
 * the content close it.
 */
package com.fenletix.android.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberCondition(composition: @Composable (MutableState<Boolean>) -> Unit): MutableState<Boolean> {
	val state = remember { mutableStateOf(false) }
	if (state.value)
		composition(state)
	return state
}


@Composable
fun <T> rememberConditionWithParameter(composition: @Composable (MutableState<T?>) -> Unit): MutableState<T?> {
	val state = remember { mutableStateOf<T?>(null) }
	// Any non-null value shows the content, which reads it from the state.
	if (state.value != null)
		composition(state)
	return state
}
