/*
 * Serializable pair of latitude and longitude values.
 */
package com.fenletix.android.sensors.data

import kotlinx.serialization.Serializable

@Serializable
data class LatLng(val latitude: Double, val longitude: Double)
