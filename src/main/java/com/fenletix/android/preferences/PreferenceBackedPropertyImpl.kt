package com.fenletix.android.preferences

import android.content.Context
import kotlin.reflect.KProperty

/**
 * Based on [preference] function
 *
 * @param T the type of the value
 * @property context the preference context
 * @property defaultValue the default value returned when no value was set
 */
class PreferenceBackedPropertyImpl<T : Any>(private val context: Context, private val defaultValue: () -> T) {
    /**
     * Built once on first access. The key is the property name and the file is the owner's simple
     * class name, so classes with equal simple names share values.
     */
    private var preferences: Preferences<T>? = null

    /**
     * defaultValue() is evaluated only when the instance is first built, not on every read.
     */
    @Suppress("unused")
    operator fun getValue(thisRef: Any, property: KProperty<*>) =
            (preferences
                    ?: Preferences(
                            key = property.name,
                            defaultValue = defaultValue(),
                            sharedPreferences = { it.sharedPreferences(thisRef::class.simpleName.toString()) })
                            .also { preferences = it })
                    .get(context)

    @Suppress("unused")
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) = (preferences
            ?: Preferences(key = property.name,
                    defaultValue = defaultValue(),
                    sharedPreferences = { it.sharedPreferences(thisRef::class.simpleName.toString()) })
                    .also { preferences = it })
            .set(context, value)
}
