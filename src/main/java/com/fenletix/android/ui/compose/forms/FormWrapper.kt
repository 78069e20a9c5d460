/*
 * Keeps the form state for one screen: two snapshot maps keyed by field name record which fields
 * have changed and which are valid. The content lambda runs against a PureFormContent that writes
 * into these maps. Each write bumps a tick counter, so the summary flags isChanged and isValid are
 * rebuilt and read the maps afresh.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember

import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Call form with the screen context as first argument.
 */
@JvmName("FormWrapperOf")
@Composable
fun FormWrapper(context: ScreenContext, content: @Composable FormContent.() -> Unit) = context.FormWrapper(content)

@Composable
fun ScreenContext.FormWrapper(
    content: @Composable FormContent.() -> Unit
) {
    val changedValues = remember { mutableStateMapOf<String, Boolean>() }
    val validValues = remember { mutableStateMapOf<String, Boolean>() }
    val changedTick = remember { mutableIntStateOf(0) }
    val validTick = remember { mutableIntStateOf(0) }
    // Derived states are recreated whenever the corresponding tick changes
    val isChanged = remember(changedTick.intValue) {
        // True as soon as any one field reports a change; a field that later reports false no
        // longer counts.
        derivedStateOf { changedValues.any { (_, changed) -> changed } }
    }
    val isValid = remember(validTick.intValue) {
        // Until some field reports false this is true, because all on an empty map is true.
        derivedStateOf { validValues.all { (_, valid) -> valid } }
    }
    val singleFormContent = PureFormContent(
        screenContext = this@FormWrapper,
        changedValues = changedValues,
        validValues = validValues,
        isChanged = isChanged,
        isValid = isValid,
        changedTick = changedTick,
        validTick = validTick
    )
    singleFormContent.content()
}
