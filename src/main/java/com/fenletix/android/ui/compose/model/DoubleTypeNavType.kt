package com.fenletix.android.ui.compose.model

import android.os.Bundle
import androidx.navigation.NavType

object DoubleTypeNavType : NavType<Double>(isNullableAllowed = true) {
    /**
     * getDouble returns 0.0 for a missing key, so containsKey tells absent apart from zero.
     */
    override fun get(bundle: Bundle, key: String): Double? =
            if (bundle.containsKey(key)) bundle.getDouble(key) else null

    /**
     * Non-numeric text throws NumberFormatException.
     */
    override fun parseValue(value: String): Double = value.toDouble()
    override fun put(bundle: Bundle, key: String, value: Double) = bundle.putDouble(key, value)
}
