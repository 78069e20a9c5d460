/*
 * Stores a list of values of one type as a single string preference, joining each item's text with
 * "|" and splitting it back on read. Items become text through their toString for enums and simple
 * types, or JSON otherwise. They are parsed back according to the class given at construction, and
 * any entry that fails to parse is dropped from the result.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
import com.fenletix.android.support.toUuidOrNull
import java.util.UUID
import kotlin.reflect.KClass

open class CollectionPreferences<T : Any>(
        clazz: KClass<T>,
        key: String,
        sharedPreferences: (Context) -> SharedPreferences,
        vararg defaultValues: T) : Preferences<String>(
        key = key,
        defaultValue = defaultValues.joinToString(separator = "|", transform = { it.toString() }),
        sharedPreferences = sharedPreferences) {

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <R : Any> defaultGetter(raw: String, klass: KClass<R>): R? = when {
            // Enum entries are matched by their toString text, so a name with no match yields null
            // and getAll leaves it out.
            klass.java.isEnum -> klass.java.enumConstants?.firstOrNull { v -> v.toString() == raw }
            else -> when (klass) {
                // toBoolean is true only for "true" in any case, so any other text reads as false
                // rather than being dropped.
                Boolean::class -> raw.toBoolean() as R
                Int::class -> raw.toIntOrNull() as R
                Float::class -> raw.toFloatOrNull() as R
                Double::class -> raw.toDoubleOrNull() as R
                Long::class -> raw.toLongOrNull() as R
                UUID::class -> raw.toUuidOrNull() as R
                String::class -> raw as R
                else -> raw.fromJsonOrNull(klass)
            }
        }

        /**
         * Mirrors defaultGetter, so a stored item reads back under the same class rule.
         */
        private fun <V : Any> defaultSetter(value: V): String = when {
            value.javaClass.isEnum -> value.toString()
            else -> when (value::class) {
                Boolean::class, Int::class, Float::class, Double::class, Long::class, UUID::class, String::class -> value.toString()
                else -> value.toJson()
            }
        }
    }

    private val delimiter = "|"
    private val getter: (String) -> T? = { defaultGetter(it, clazz) }
    private val setter: (T) -> String = Companion::defaultSetter

    // For example, stored "A|B|" splits to A, B and an empty tail, which dropLastWhile removes,
    // giving [A, B]. An empty string gives an empty list.
    fun getAll(context: Context): List<T> = get(context)
            .split(delimiter)
            .dropLastWhile { it.isEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.takeIf { it[0].isNotBlank() }
            ?.mapNotNull { getter.invoke(it) }
            ?: listOf()

    // A null entry is written as "null", which getAll skips.
    fun set(context: Context, items: Collection<T?>) = set(context, items.joinToString(separator = delimiter, transform = { it?.let(setter) ?: "null" }))

    /**
     * True once the collection has been written, even if it is empty now.
     */
    fun enabled(context: Context) = sharedPreferences(context).contains(key)

    // Rewrites the whole stored string from the parsed list, so entries that failed to parse are
    // removed from storage as well.
    fun removeIf(context: Context, predicate: (T) -> Boolean) = set(context,
            items = getAll(context = context)
                    .filter { !predicate(it) })
}
