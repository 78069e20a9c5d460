/*
 * Lays out five drawer entries in a fixed order, all sharing one ScreenContextWithDrawerState. A
 * horizontal divider separates the first three entries from the last two.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AdUnits
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ControlPoint
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletix.android.ui.compose.R

@Composable
fun MainViewDrawerItems(state: ScreenContextWithDrawerState) {
    DrawerItem(state = state, icon = Icons.Filled.AccountBalance, label = R.string.name, onSelected = {})
    // The badge text comes from the premium string resource and is resolved during composition, so
    // it follows the current locale.
    DrawerItem(state = state, icon = Icons.Filled.AdUnits, label = R.string.name, badge = stringResource(R.string.premium), onSelected = {})
    DrawerItem(state = state, icon = Icons.Filled.Image, label = R.string.name, onSelected = {})
    HorizontalDivider()
    // This is the second badged entry; only the AdUnits and CalendarMonth entries carry the
    // premium badge.
    DrawerItem(state = state, icon = Icons.Filled.CalendarMonth, label = R.string.name, badge = stringResource(R.string.premium), onSelected = {})
    DrawerItem(state = state, icon = Icons.Filled.ControlPoint, label = R.string.name, onSelected = {})
}
