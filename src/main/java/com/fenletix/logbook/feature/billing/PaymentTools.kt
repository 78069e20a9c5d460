/*
 * Lists the Feature entries the user may use, reading preference flags on the IO dispatcher.
 */
package com.fenletix.logbook.feature.billing

import android.content.Context
import com.fenletix.android.preferences.CommonPreferences
import com.fenletix.android.support.AppRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAvailableFeatures(context: Context, strict: Boolean): ArrayList<Feature> = withContext(Dispatchers.IO) {
    val isVerbose = AppRegistry.DEBUG && CommonPreferences.ExpertMode.get(context.applicationContext) == true
    val isPremium = PremiumPreferences.Enabled.get(context.applicationContext) == true ||
            PremiumPreferences.IsForFree.get(context.applicationContext) == true
    // Every entry passes in verbose or premium mode; otherwise unpaid entries pass, and paid ones
    // only during a trial with strict false. For example, strict true during a trial yields only
    // unpaid features.
    return@withContext Feature.entries.filter { entry ->
        isVerbose || isPremium || !entry.paid || entry.paid && BillingPlugin.isTrial && !strict
    }.toCollection(arrayListOf())
}
