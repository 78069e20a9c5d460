/*
 * Pressure units, each holding the string resource of its label.
 */
package com.fenletix.android.units

enum class PressureUnit(override val unitId: Int) : UnitInterface<PressureUnit> {
    MILLIBAR(R.string.pressure_unit_mbar),
    INCH_OF_MERCURY(R.string.pressure_unit_inhg)
}
