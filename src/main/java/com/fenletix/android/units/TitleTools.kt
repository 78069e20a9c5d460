/*
 * Maps each length unit to the string resource of its short label, used as a title.
 */
package com.fenletix.android.units

/**
 * The when has no else branch, so a new LengthUnit value will not compile until it gets a label
 * here.
 */
fun LengthUnit.getTitleId(): Int = when (this) {
        LengthUnit.MILE -> R.string.length_unit_mi
        LengthUnit.NAUTICAL_MILE -> R.string.length_unit_nm
        LengthUnit.KILOMETER -> R.string.length_unit_km
        LengthUnit.METER -> R.string.length_unit_m
        LengthUnit.CENTIMETER -> R.string.length_unit_cm
        LengthUnit.MILLIMETER -> R.string.length_unit_mm
        LengthUnit.YARD -> R.string.length_unit_yd
        LengthUnit.FOOT -> R.string.length_unit_ft
        LengthUnit.INCH -> R.string.length_unit_in
    }
