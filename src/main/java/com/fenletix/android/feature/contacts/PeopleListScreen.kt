package com.fenletix.android.feature.contacts

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fenletix.android.feature.contacts.ui.PeopleList
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Contacts plugin's people list composable
 */
public val peopleListScreen: @Composable ScreenContext.(NavBackStackEntry) -> Unit = { _ ->
    PeopleList()
}
