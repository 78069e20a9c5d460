/*
 * Lets navigation arguments carry LatLngBounds: put flattens it into a Bundle double array, get
 * rebuilds it, and parseValue reads the data class's toString text.
 */
package com.fenletix.android.sensors.data

import android.os.Bundle

import androidx.navigation.NavType

/**
 * Passing true marks the type nullable, so get may return null.
 */
object LatLngBoundsTypeNavType : NavType<LatLngBounds>(true) {
	/**
	 * The order is southwest latitude, southwest longitude, northeast latitude, northeast
	 * longitude, and get reads indices 0 to 3 in that same order.
	 */
	override fun put(bundle: Bundle, key: String, value: LatLngBounds) =
		bundle.putDoubleArray(key,
							  doubleArrayOf(value.southwest.latitude,
											value.southwest.longitude,
											value.northeast.latitude,
											value.northeast.longitude))

	/**
	 * Returns null when the key is absent or the array does not hold exactly four values.
	 */
	override fun get(bundle: Bundle, key: String): LatLngBounds? = bundle
		.takeIf { it.containsKey(key) }
		?.getDoubleArray(key)
		?.takeIf { array -> array.size == 4 }
		?.let { array ->
			LatLngBounds(LatLng(array[0], array[1]), LatLng(array[2], array[3]))
		}

	// Parses the output of LatLngBounds.toString()
	override fun parseValue(value: String): LatLngBounds =
		Regex("LatLngBounds\\(southwest=LatLng\\(latitude=([-0-9.E]+), longitude=([-0-9.E]+)\\), northeast=LatLng\\(latitude=([-0-9.E]+), longitude=([-0-9.E]+)\\)\\)")
			.matchEntire(value)
			?.groupValues
			?.let { it.subList(1, it.size) }
			?.mapNotNull { x -> x.toDoubleOrNull() }
			?.takeIf { list -> list.size == 4 }
			?.let { LatLngBounds(LatLng(it[0], it[1]), LatLng(it[2], it[3])) }
			?: throw IllegalArgumentException()
}
