package com.fenletix.android.feature.contacts

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Composable singletons
 */
public object ComposableSingletonsContactsPlugin {
    @JvmField
    public val lambda_1: @Composable ScreenContext.(NavBackStackEntry) -> Unit =
        ContactsPluginPeopleListLambda

    @JvmField
    public val lambda_2: @Composable ScreenContext.(NavBackStackEntry) -> Unit =
        ContactsPluginPersonFormLambda
}
