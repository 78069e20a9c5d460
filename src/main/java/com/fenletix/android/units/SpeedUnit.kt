/*
 * Speed units; the speed picker in the settings does not offer METER_PER_SECOND.
 */
package com.fenletix.android.units

enum class SpeedUnit(override val unitId: Int) : UnitInterface<SpeedUnit> {
    KNOTS(R.string.speed_unit_kn),
    KILOMETER_PER_HOUR(R.string.speed_unit_kmh),
    MILES_PER_HOUR(R.string.speed_unit_mph),
    METER_PER_SECOND(R.string.speed_unit_mps)
}
