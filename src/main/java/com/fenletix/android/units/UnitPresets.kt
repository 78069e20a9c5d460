/*
 * Named sets of units. The constructor arguments go in the order area, distance, small distance,
 * length, speed.
 */
package com.fenletix.android.units

/**
 * Unit sets chosen together in the settings. A null unit leaves that preference unchanged, so
 * CUSTOM keeps the user's individual choices.
 */
enum class UnitPresets(
    val areaUnit: AreaUnit?,
    val distanceUnit: LengthUnit?,
    val distanceSmallUnit: LengthUnit?,
    val lengthUnit: LengthUnit?,
    val speedUnit: SpeedUnit?
) {
    /**
     * Example: NAUTICAL_METRIC selects square metres, nautical miles, metres for small distances
     * and for length, and knots.
     */
    NAUTICAL_METRIC(AreaUnit.SQUARE_METER, LengthUnit.NAUTICAL_MILE, LengthUnit.METER, LengthUnit.METER, SpeedUnit.KNOTS),
    NAUTICAL_IMPERIAL(AreaUnit.SQUARE_FOOT, LengthUnit.NAUTICAL_MILE, LengthUnit.FOOT, LengthUnit.FOOT, SpeedUnit.KNOTS),
    METRIC(AreaUnit.SQUARE_METER, LengthUnit.KILOMETER, LengthUnit.METER, LengthUnit.METER, SpeedUnit.KILOMETER_PER_HOUR),
    IMPERIAL(AreaUnit.SQUARE_FOOT, LengthUnit.MILE, LengthUnit.FOOT, LengthUnit.FOOT, SpeedUnit.MILES_PER_HOUR),
    /**
     * Choosing this entry in the settings picker is what makes the per-unit options appear.
     */
    CUSTOM(null, null, null, null, null)
}
