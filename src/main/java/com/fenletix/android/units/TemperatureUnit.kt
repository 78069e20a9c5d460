/*
 * Temperature units, each with a pair of conversions, so converting between two units can chain
 * the source's toCelsius with the target's fromCelsius.
 */
package com.fenletix.android.units

/**
 * Each unit converts to and from Celsius with C_TO_C, K_TO_C, C_TO_K, F_TO_C and C_TO_F.
 */
enum class TemperatureUnit(
    override val unitId: Int,
    val toCelsius: (Double) -> Double,
    val fromCelsius: (Double) -> Double
) : UnitInterface<TemperatureUnit> {
    CELSIUS(R.string.temperature_unit_c, C_TO_C, C_TO_C),
    KELVIN(R.string.temperature_unit_k, K_TO_C, C_TO_K),
    FAHRENHEIT(R.string.temperature_unit_f, F_TO_C, C_TO_F)
}
