/*
 * Converts Celsius to Kelvin by offset; 0 °C becomes 273.15 K.
 */
package com.fenletix.android.units

val C_TO_K = { celsius: Double -> celsius + 273.15 }
