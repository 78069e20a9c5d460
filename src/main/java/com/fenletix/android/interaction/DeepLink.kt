/*
 * For VIEW intents that carry a URI, runs the first registered action whose key prefixes the URI
 * path, in insertion order; otherwise nothing runs.
 */
package com.fenletix.android.interaction

import android.content.Intent
import android.net.Uri

object DeepLink {

    var deepLinkActions: MutableMap<String, (Uri) -> Unit> = mutableMapOf()
        private set

    fun resolve(intent: Intent?) {
        (if (intent?.action == Intent.ACTION_VIEW) intent else null)?.data?.let { uri ->
            deepLinkActions.entries.firstOrNull { (path, _) -> uri.path?.startsWith(path) == true }?.value?.invoke(uri)
        }
    }
}
