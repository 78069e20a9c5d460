/*
 * Wraps a unit preference so callers get the label of whichever unit is currently stored rather
 * than a fixed one. The companion holds shared instances for speed, area and several kinds of
 * length.
 */
package com.fenletix.android.units

import android.content.Context

import com.fenletix.android.preferences.Preferences

/**
 * Helper class with unit preferences.
 */
class Units<U : UnitInterface<U>>(ui: U, val appUnitPreferences: Preferences<U>) {

    /**
     * Unit.
     */
    fun unit(context: Context): String =
        appUnitPreferences.get(context.applicationContext).unit(context)

    /**
     * Each shared instance reads its own preference key, so changing one preference leaves the
     * others unchanged.
     */
    companion object {
        /**
         * Speed nautical.
         *
         */
        val SpeedNautical = Units(SpeedUnit.KNOTS, UnitPreferences.Speed)
        val Area = Units(AreaUnit.SQUARE_METER, UnitPreferences.Area)
        val DistanceNautical = Units(LengthUnit.NAUTICAL_MILE, UnitPreferences.Distance)
        // DistanceSmall and Length both start at meters but are stored under separate keys.
        val DistanceSmall = Units(LengthUnit.METER, UnitPreferences.DistanceSmall)
        val Length = Units(LengthUnit.METER, UnitPreferences.Length)
    }
}
