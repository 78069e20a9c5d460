/*
 * Area units; each unitId is the string resource of the unit's label.
 */
package com.fenletix.android.units

enum class AreaUnit(override val unitId: Int) : UnitInterface<AreaUnit> {
    SQUARE_METER(R.string.area_unit_sq_m),
    SQUARE_FOOT(R.string.area_unit_sq_ft),
    SQUARE_INCH(R.string.area_unit_sq_in),
    SQUARE_YARD(R.string.area_unit_sq_yd)
}
