package com.fenletix.android.ui.compose.lists

/**
 * One shared instance that maps every input to null.
 */
internal object ListWrapperNullLambda : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
