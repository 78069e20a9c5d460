package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance

/**
 * Joins FormContent members with ColumnScope modifiers such as weight and align.
 */
class ColumnFormContent(formScope: FormContent) : FormContent by formScope, ColumnScope by ColumnScopeInstance
