/*
 * Renders a row of action icons with an optional overflow dropdown in Compose. The stateful
 * overload collects two lists from a view model scoped to the hosting activity and passes their
 * current values to the stateless overload, which the preview also drives with fixed lists. Each
 * click calls the MenuItem itself, so its action runs through its invoke operator.
 */
package com.fenletix.android.ui.compose.main

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardTravel
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Fastfood
import androidx.compose.material.icons.filled.FoodBank
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Toys
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.ui.compose.R

/**
 * Casting LocalContext to ComponentActivity scopes the view model to the activity, so other
 * composables in that activity get the same instance; any other context type makes the cast throw.
 */
@Composable
fun ContextMenu(model: MenuViewModel = hiltViewModel(LocalContext.current as ComponentActivity)) {
    // Each new emission from either flow recomposes the menu with the updated list.
    val actionMenu by model.actionMenu.collectAsState()
    val subMenu by model.subMenu.collectAsState()

    ContextMenu(actionMenu, subMenu)
}

@Preview
@Composable
fun PreviewContextMenu() {
    // All preview items share id 1 and can reuse titles, because the stateless overload never
    // reads the id.
    val list = listOf(
        MenuItem(1, Icons.Filled.Face, R.string.name, onClick = {}),
        MenuItem(1, Icons.Filled.Toys, R.string.name, onClick = {}),
        MenuItem(1, Icons.Filled.CardTravel, R.string.name, onClick = {})
    )

    val subList = listOf(
        MenuItem(1, Icons.Filled.FoodBank, R.string.set, onClick = {}),
        MenuItem(1, Icons.Filled.Fastfood, R.string.download, onClick = {}),
        MenuItem(1, Icons.Filled.Wallet, R.string.name, isChecked = remember { mutableStateOf(true) }, onClick = {})
    )

    ContextMenu(list, subList)
}

@Composable
fun ContextMenu(list: List<MenuItem>, subList: List<MenuItem>) {
    // Primary items show only an icon; the title string serves as its content description.
    list.forEach { menuItem ->
        IconButton(onClick = { menuItem() }) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(menuItem.icon, stringResource(menuItem.titleId))
            }
        }
    }

    // With an empty subList neither the overflow button nor the dropdown is composed.
    if (subList.isNotEmpty()) {
        // remember keeps the open state across recompositions of this composable.
        var showMenu by remember { mutableStateOf(false) }
        // Tapping the button while the menu is open closes it again.
        IconButton(onClick = { showMenu = !showMenu }) {
            ContextMenuMoreIcon()
        }
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false }
        ) {
            // Each selection closes the menu before running the item's action.
            subList.forEach { menuItem ->
                DropdownMenuItem(
                    text = { Text(stringResource(menuItem.titleId)) },
                    onClick = {
                        showMenu = false
                        menuItem()
                    },
                    leadingIcon = {
                        Icon(
                            menuItem.icon,
                            contentDescription = stringResource(menuItem.titleId)
                        )
                    },
                    trailingIcon = menuItem.isChecked?.let {
                        {
                            // The checkbox only displays isChecked and never writes it, so its
                            // checked state changes only if the item's action updates that state.
                            Checkbox(
                                checked = it.value,
                                onCheckedChange = {
                                    showMenu = false
                                    menuItem()
                                }
                            )
                        }
                    }
                )
            }
        }
    }
}
