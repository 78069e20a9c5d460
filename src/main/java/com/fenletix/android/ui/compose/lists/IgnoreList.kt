/*
 * Any element type is accepted, so one instance fits every list callback slot.
 */
package com.fenletix.android.ui.compose.lists

/** Default callback that ignores the list it gets. */
class IgnoreList : Function1<List<*>, Unit> {

    override fun invoke(list: List<*>) {
    }
}
