/*
 * Reads and writes JSON through the shared AndroidObjectMapper; the readers return an empty map or
 * null for blank or unparsable input instead of throwing.
 */
package com.fenletix.android.jackson

import com.fasterxml.jackson.core.JsonProcessingException
import kotlin.reflect.KClass

fun <K, V> String.fromJsonMap(
	key: Class<K>,
	value: Class<V>
): Map<K, V?> = try {
	if (isNotBlank()) {
		// Building a map type lets entries convert to the given key and value classes.
		val javaType = AndroidObjectMapper.typeFactory.constructMapType(
			Map::class.java,
			key, value
		)
		AndroidObjectMapper.readValue<Map<K, V?>>(this, javaType)
	} else mapOf()
} catch (e: JsonProcessingException) {
	mapOf()
}

fun <T : Any> String.fromJsonOrNull(model: KClass<T>): T? {
	return try {
		this.takeIf { it.isNotBlank() }?.let {
			AndroidObjectMapper.readValue(it, model.java)
		}
	} catch (e: JsonProcessingException) {
		null
	}
}

fun Any.toJson(): String = AndroidObjectMapper.writeValueAsString(this)
