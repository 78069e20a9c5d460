/*
 * Defines a field-less serializable singleton that @Keep preserves from code shrinking.
 */
package com.fenletix.logbook.feature.billing.ui

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
object PremiumSubscriptionReference
