package com.fenletix.android.ui.entity

import com.fenletix.android.ui.compose.forms.FormContent
import kotlin.reflect.KClass

interface RelationFormContent : FormContent {
    /**
     * One entry per related class being chosen: label, current value and the function that takes
     * the chosen value; writing an entry opens the chooser for that class.
     */
    val relationChooserFor: MutableMap<KClass<*>, Triple<String, Any?, ((Any?) -> Unit)?>?>
}

/**
 * Receiver of the content of RelationChoosers.
 */
typealias RelationChooserCaller = RelationFormContent
