/*
 * Exposes the contacts screens as JVM static fields, each holding a screen composable that takes
 * the back-stack entry. Each field points at the matching top-level lambda.
 */
package com.fenletix.android.feature.contacts

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fenletix.android.ui.compose.main.ScreenContext

/**
 * Composable singletons
 */
public object ContactsPluginScreens {
    @JvmField
    public val peopleList: @Composable ScreenContext.(NavBackStackEntry) -> Unit =
        peopleListScreen

    @JvmField
    public val personForm: @Composable ScreenContext.(NavBackStackEntry) -> Unit =
        personFormScreen
}
