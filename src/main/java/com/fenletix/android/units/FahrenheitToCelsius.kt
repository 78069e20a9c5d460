/*
 * Converts Fahrenheit to Celsius; 212 °F gives (212 − 32) / 1.8 = 100 °C.
 */
package com.fenletix.android.units

val F_TO_C = { fahrenheit: Double -> (fahrenheit - 32) / 1.8 }
