/*
 * Length units, each tied to its label string resource through unitId. The settings pickers offer
 * different subsets of these for distance, small distance and length.
 */
package com.fenletix.android.units

/**
 * Used for distances, small distances and lengths; unitId is the same string as getTitleId().
 */
enum class LengthUnit(override val unitId: Int) : UnitInterface<LengthUnit> {
    MILE(R.string.length_unit_mi),
    NAUTICAL_MILE(R.string.length_unit_nm),
    KILOMETER(R.string.length_unit_km),
    METER(R.string.length_unit_m),
    CENTIMETER(R.string.length_unit_cm),
    MILLIMETER(R.string.length_unit_mm),
    YARD(R.string.length_unit_yd),
    FOOT(R.string.length_unit_ft),
    INCH(R.string.length_unit_in)
}
