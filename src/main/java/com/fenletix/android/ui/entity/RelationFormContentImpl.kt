/*
 * Adds a relation chooser map to an existing FormContent, passing every FormContent member on to
 * the given form.
 */
package com.fenletix.android.ui.entity

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fenletix.android.ui.compose.forms.FormContent
import kotlin.reflect.KClass

class RelationFormContentImpl(
        form : FormContent,
        state: SnapshotStateMap<KClass<*>, Triple<String, Any?, ((Any?) -> Unit)?>?>
) : FormContent by form, RelationFormContent {
    /**
     * Exposes the map that was passed in rather than a copy.
     */
    override val relationChooserFor = state

}
