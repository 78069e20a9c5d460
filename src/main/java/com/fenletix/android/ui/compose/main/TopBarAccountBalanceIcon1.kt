/*
 * Draws the filled AccountBalance Material icon with default size and tint, with the same body as
 * the other numbered variants.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun TopBarAccountBalanceIcon1() {
    Icon(Icons.Filled.AccountBalance, "")
}
