/*
 * Converts Kelvin to Celsius by offset; 300 K gives 26.85 °C.
 */
package com.fenletix.android.units

val K_TO_C = { kelvin: Double -> kelvin - 273.15 }
