/*
 * Implements FormContent by writing field reports into the shared maps and bumping the matching
 * tick. All ScreenContext members are delegated to the given screen context.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.fenletix.android.ui.compose.main.ScreenContext

class PureFormContent(
    screenContext: ScreenContext,
    val changedValues: SnapshotStateMap<String, Boolean>,
    val validValues: SnapshotStateMap<String, Boolean>,
    override val isChanged: State<Boolean>,
    override val isValid: State<Boolean>,
    val changedTick: MutableIntState,
    val validTick: MutableIntState
) : FormContent, ScreenContext by screenContext {
    override fun changedValue(name: String, value: Boolean) {
        changedValues[name] = value
        // Incrementing after the write changes the remember key in FormWrapper, so isChanged is
        // recreated over the updated map.
        changedTick.intValue++
    }

    override fun validValue(name: String, value: Boolean) {
        validValues[name] = value
        validTick.intValue++
    }

    override val title: FormContent.Title = FormContent.Title.Above
}
