package com.fenletix.android.ui.entity

import com.fenletix.android.ui.compose.forms.FormContent
import kotlin.reflect.KClass

interface RelationFormContent : FormContent {
    /**
     * One entry per related class; the triple's function takes a non-null value.
     */
    val relationChooserFor: Map<KClass<*>, Triple<String, Any?, (Any) -> Unit>>
}
