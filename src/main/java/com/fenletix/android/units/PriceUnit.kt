/*
 * Price-per-volume units, each holding its label string resource as unitId.
 */
package com.fenletix.android.units

/**
 * The volume a price refers to, e.g. for fuel.
 */
enum class PriceUnit(override val unitId: Int) : UnitInterface<PriceUnit> {
    PER_LITER(R.string.price_unit_per_l),
    PER_GALLON(R.string.price_unit_per_gal)
}
