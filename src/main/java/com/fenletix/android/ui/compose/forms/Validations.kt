/*
 * Validators map an input string to the string resource id of an error message, or to null when
 * the input passes.
 */
package com.fenletix.android.ui.compose.forms

import com.fenletix.android.support.RegEx
import com.fenletix.android.ui.compose.R

object Validations {
    val REQUIRED: (String) -> Int? = { value: String -> if (value.isBlank()) R.string.error_required_field else null }

    val OPTIONAL_EMAIL: (String) -> Int? = { value: String -> if (!RegEx.OPTIONAL_EMAIL.matches(value)) R.string.error_email else null }
}
