/*
 * Converts an Android Location into the serializable LatLng by copying its latitude and longitude.
 */
package com.fenletix.android.sensors.data

import android.location.Location

fun Location.toLatLng() = LatLng(latitude, longitude)
