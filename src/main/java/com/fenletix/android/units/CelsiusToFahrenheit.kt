/*
 * Converts Celsius to Fahrenheit; for example, 100 °C becomes 100 × 1.8 + 32 = 212 °F.
 */
package com.fenletix.android.units

val C_TO_F = { celsius: Double -> celsius * 1.8 + 32 }
