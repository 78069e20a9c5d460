/*
 * A composable with an empty body, so it emits no UI when called.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.runtime.Composable

@Composable
fun MainViewEmpty() {
}
