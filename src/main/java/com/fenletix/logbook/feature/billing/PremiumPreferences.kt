/*
 * Names the stored premium state: two flags that stay false until set, and a text that starts
 * blank.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/**
 * Only a namespace for the preference objects; it holds no state.
 */
object PremiumPreferences {
    /** True while a premium subscription is active; set from the purchases Play reports. */
    object Enabled : BooleanPreferences("premiumEnabled", false)

    /** Premium granted by the server (UpstreamServiceInfo.premiumForFree). */
    object IsForFree : BooleanPreferences("premiumForFree", false)

    /** JSON map of language code to text, e.g. {"en":"…"}; blank when there is none. */
    object AdditionalInfo : Preferences<String>("premiumAdditionalInfo", "")
}
