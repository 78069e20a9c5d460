/*
 * Identity conversion for Celsius values; 21.5 °C stays 21.5 °C.
 */
package com.fenletix.android.units

val C_TO_C = { celsius: Double -> 1.0 * celsius }
