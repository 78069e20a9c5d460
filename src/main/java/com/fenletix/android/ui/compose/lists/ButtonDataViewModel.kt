package com.fenletix.android.ui.compose.lists

/**
 * Data of an additional button of a grouped list, for values of type [T].
 */
interface ButtonDataViewModel<T>

/**
 * Definition of a group of a list.
 */
interface GroupDefinition
