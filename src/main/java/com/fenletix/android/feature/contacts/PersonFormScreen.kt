package com.fenletix.android.feature.contacts

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.fenletix.android.feature.contacts.ui.PersonForm
import com.fenletix.android.feature.contacts.ui.PersonReference
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Contacts plugin's person form composable
 */
public val personFormScreen: @Composable ScreenContext.(NavBackStackEntry) -> Unit = { backStackEntry ->
    // Decodes the route arguments (falling back to an empty bundle) into the person reference
    val args = backStackEntry.toRoute<PersonReference>()
    PersonForm(args)
}
