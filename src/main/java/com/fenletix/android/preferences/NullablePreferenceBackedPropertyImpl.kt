package com.fenletix.android.preferences

import android.content.Context
import kotlin.reflect.KProperty

/**
 * Based on [preference] function.
 * In comparison this allows a `null` value, which is stored as an empty string.
 *
 * @param T the type of the value
 * @property context the preference context
 * @property onSet an optional callback function that is executed after every value change
 */
@Suppress("UNCHECKED_CAST")
class NullablePreferenceBackedPropertyImpl<T : Any>(private val context: Context,
                                                    private val onSet: ((T?) -> Unit)? = null) {
    /**
     * Created on first get or set and then reused. The key is the property name, in a file named
     * after the owning class's simple name.
     */
    private var preferences: Preferences<T>? = null

    /**
     * An empty string stands for null. It is written on set and turned back into null here.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>) =
            (preferences
                    ?: Preferences<T>(
                            key = property.name,
                            defaultValue = "" as T,
                            sharedPreferences = { it.sharedPreferences(thisRef::class.simpleName.toString()) })
                            .also { preferences = it })
                    .get(context)
                    .takeIf { it != "" }


    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T?) =
            (preferences
                    ?: Preferences<T>(
                            key = property.name,
                            defaultValue = "" as T,
                            sharedPreferences = { it.sharedPreferences(thisRef::class.simpleName.toString()) })
                            .also { preferences = it })
                    .set(context = context, value = value ?: "" as T)
                    .also { onSet?.invoke(value) }
}
