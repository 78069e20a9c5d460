/*
 * A plugin that adds the help HTML page route to the shared navigation graph. Its companion holds
 * global help settings.
 */
package com.fenletix.logbook.feature.help

import androidx.navigation.toRoute

import com.fenletix.android.support.api.Plugin
import com.fenletix.android.ui.compose.navigation.NavigationGraph

class HelpPlugin : Plugin {
    companion object {
        var isHelpEnabled: Boolean = false
        var zipUrl: String? = null
    }

    init {
        // Links on a page open a new HtmlPageReference route instead of replacing the current
        // page.
        NavigationGraph.graph[HtmlPageReference::class] = {
            HtmlPageView(it.toRoute<HtmlPageReference>()) { url -> navController.navigate(HtmlPageReference(url)) }
        }
    }

    override fun register() {
        super.register()
    }

    override suspend fun cleanup() {
    }
}
