/*
 * Weight units; unlike VolumeUnit, these carry no label resource id.
 */
package com.fenletix.android.units

enum class WeightUnit {
    KILOGRAMS,
    POUNDS
}
