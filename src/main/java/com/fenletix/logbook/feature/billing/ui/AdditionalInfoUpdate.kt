/*
 * Reads the stored informational text, takes its current-language form from the view model, and
 * writes that into the view model's additional-info state.
 */
package com.fenletix.logbook.feature.billing.ui

import com.fenletix.logbook.feature.billing.PremiumPreferences.AdditionalInfo

/**
 * Update the `additionalInfo` StateFlow with the informational text for the current language.
 *
 * Falls back to `null` when the text is missing or blank.
 */
internal suspend fun updateAdditionalInfo(model: PremiumSubscriptionViewModel) {
    model._additionalInfo.value = model.getCurrentLanguageVersion(AdditionalInfo.get(model.context))
        ?.takeIf { it.isNotBlank() }
}
