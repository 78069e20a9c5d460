package com.fenletix.android.preferences

import android.content.Context

/**
 * Create a (nullable) preference based property that has the name of the property as preferences key.
 *
 * @param T the type of the value
 * @param onSet an optional callback function that is executed after every value change
 * @return The preference based property delegate which will be used in the related getter/setter
 */
fun <T : Any> Context.nullablePreference(onSet: ((T?) -> Unit)? = null) =
        NullablePreferenceBackedPropertyImpl<T>(context = applicationContext, onSet = onSet)

/**
 * Create a preference based property that has the name of the property as preferences key.
 *
 * @param T the type of the value
 * @param defaultValue the default value returned when no value was set
 * @return The preference based property delegate which will be used in the related getter/setter
 */
fun <T : Any> Context.preference(defaultValue: T) =
        PreferenceBackedPropertyImpl(context = applicationContext, defaultValue = { defaultValue })
