/*
 * These are aliases only: all three names accept and return plain LengthUnit values.
 */
package com.fenletix.android.units

/**
 * Distances, altitudes and depths are lengths and are stored as LengthUnit (see UnitPreferences).
 */
typealias DistanceUnit = LengthUnit
typealias AltitudeUnit = LengthUnit
typealias DepthUnit = LengthUnit
