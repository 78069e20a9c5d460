/*
 * Volume units, each holding the string resource id of its label as unitId.
 */
package com.fenletix.android.units

enum class VolumeUnit(override val unitId: Int) : UnitInterface<VolumeUnit> {
    LITER(R.string.volume_unit_l),
    GALLON(R.string.volume_unit_gal)
}
