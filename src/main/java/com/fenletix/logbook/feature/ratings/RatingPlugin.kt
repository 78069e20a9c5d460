package com.fenletix.logbook.feature.ratings

import android.content.Context
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.api.Plugin

/**
 * Synchronizes the upstream rate-it flag into the local review preferences.
 *
 * @param context Context used to access persisted review preferences.
 */
class RatingPlugin(private val context: Context) : Plugin {
    /**
     * Each upstream value is persisted, and live RateDialogViewModel instances pick it up through
     * their preference listener.
     */
    init {
        UpstreamServiceInfo.rateItEnabled
            .subscribe { ReviewPreferences.Enabled.set(context, it) }
    }

    /** Inherits the default plugin registration flow. */
    override fun register() = super.register()

    /** Performs no cleanup. */
    override suspend fun cleanup() {}
}
