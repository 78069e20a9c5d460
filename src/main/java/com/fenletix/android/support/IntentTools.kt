package com.fenletix.android.support

import android.content.Intent

import java.util.UUID

/**
 * Adds an extra to intent. The key of the extra will have the application package prepended if it is not already.
 * The value is converted to a proper data type to be stored in an extra.
 *
 * @receiver intent to add the extra to
 * @param name key of the extra
 * @param value value of the extra
 */
fun Intent.putArgument(name: String, value: Any) = when (value) {
    is Boolean -> putExtra(name.toIntentExtrasKey(), value)
    is Int -> putExtra(name.toIntentExtrasKey(), value)
    is Long -> putExtra(name.toIntentExtrasKey(), value)
    is Float -> putExtra(name.toIntentExtrasKey(), value)
    is Double -> putExtra(name.toIntentExtrasKey(), value)
    is String -> putExtra(name.toIntentExtrasKey(), value)
    is UUID -> putExtra(name.toIntentExtrasKey(), value.toString())
    else -> TODO()
}

/**
 * Ensures that the special key starts with package name.
 */
/**
 * Reads an extra written by [putArgument]; null when it is missing or of another type.
 */
@Suppress("DEPRECATION")
inline fun <reified T> Intent.extract(name: String): T? = extras?.get(name.toIntentExtrasKey()) as? T

fun String.toIntentExtrasKey() = if (startsWith("${AppRegistry.packageName}.")) this else "${AppRegistry.packageName}.$this"
