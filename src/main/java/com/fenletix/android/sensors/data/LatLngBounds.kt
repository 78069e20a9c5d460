/*
 * Serializable rectangle given by its southwest and northeast LatLng corners.
 */
package com.fenletix.android.sensors.data

import kotlinx.serialization.Serializable

@Serializable
data class LatLngBounds(val southwest: LatLng, val northeast: LatLng)
