/*
 * Extends ScreenContext with form state. Fields report under a name through the two report
 * functions and read title to place their heading.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.runtime.State
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Scope of form fields: each field reports under its name whether it differs from its initial value
 * and whether it is valid, and places its title as [title] says.
 */
interface FormContent : ScreenContext {
    /** True once any field reports a change */
    val isChanged: State<Boolean>
    /** True while no field reports an invalid value */
    val isValid: State<Boolean>
    fun changedValue(name: String, value: Boolean)
    fun validValue(name: String, value: Boolean)
    /**
     * A single value for the whole scope, so every field in it places its title the same way.
     */
    val title: Title

    /** Where a field shows its title: as a text above it, as its label, or as its prefix */
    enum class Title { Above, Label, Prefix }
}
