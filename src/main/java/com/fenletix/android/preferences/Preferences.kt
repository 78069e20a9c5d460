/*
 * Binds one SharedPreferences key to a typed value and picks the storage format from the runtime
 * class of defaultValue. get and set branch on that class: Boolean and Int are stored natively,
 * while enums, Float, Double, Long, UUID and String are stored as strings, and any other type as
 * JSON. Readers recover from values stored in another form by converting them, falling back to a
 * default or removing the key. get and set both run validate first, and set then calls afterChange
 * with the written value.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.jackson.fromJsonMap
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.toUuidOrNull
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

open class Preferences<T : Any>(
    val key: String,
    val defaultValue: T,
    val afterChange: (Context, T) -> Unit = { _, _ -> },
    val sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences("preferences") }
) {
    companion object {
        val LOG_TAG: String? = Preferences::class.simpleName
    }

    // The runtime class of defaultValue, not T, drives the type branches in get and set, so a
    // subclass default decodes JSON as that subclass.
    val clazz: KClass<out T> = defaultValue::class

    // Because compareAndSet is atomic, only the first validate call on this instance runs the
    // check, even across threads.
    val isValidated = AtomicBoolean(false)

    // Once per instance, rewrites an int value that was stored with a different type
    fun validate(context: Context?) {
        context.takeIf { isValidated.compareAndSet(false, true) }?.let { ctx ->
            try {
                when (clazz) {
                    Int::class -> {
                        // Only Int keys are checked. getInt throws ClassCastException when the key
                        // holds another type, and the catch writes back what get recovers (a
                        // string "7" becomes the int 7). The rewrite goes through set, so
                        // afterChange also fires; the nested validate calls return at once because
                        // the flag is already set.
                        sharedPreferences(ctx.applicationContext).getInt(key, 0)
                    }
                }
            } catch (e: ClassCastException) {
                set(ctx.applicationContext, get(ctx.applicationContext))
            }
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    open fun get(context: Context): T {
        validate(context.applicationContext)

        @Suppress("UNCHECKED_CAST")
        return when {
            // Stored text is compared with each constant's toString(). Text that matches none
            // yields the first constant, not defaultValue.
            clazz.java.isEnum -> sharedPreferences(context.applicationContext)
                .getString(
                    key,
                    defaultValue.toString()
                )?.let { value ->
                    clazz.java.enumConstants?.mapNotNull { it.takeIf { it.toString() == value } }?.firstOrNull()
                        ?: clazz.java.enumConstants?.first()
                }
                ?: clazz.java.enumConstants!!.first()

            clazz == Boolean::class -> sharedPreferences(context.applicationContext)
                .getBoolean(
                    key,
                    defaultValue as? Boolean ?: false
                )

            // A string value is parsed instead: "42" gives 42, and "x" gives the default.
            clazz == Int::class -> {
                val default = defaultValue as? Int ?: 0
                try {
                    sharedPreferences(context.applicationContext).getInt(key, default)
                } catch (e: ClassCastException) {
                    sharedPreferences(context.applicationContext).getString(key, default.toString())?.let {
                        it.toIntOrNull() ?: default
                    }
                } ?: default
            }

            // set writes Float as a string, so the string is read first. A ClassCastException
            // means a native float is stored, which getFloat still reads. Unparsable text such as
            // "abc" removes the key and returns the default.
            clazz == Float::class -> {
                val default = (defaultValue as? Float) ?: 0.0f
                try {
                    sharedPreferences(context.applicationContext).getString(key, default.toString())?.toFloat()
                        ?: default
                } catch (e: ClassCastException) {
                    sharedPreferences(context.applicationContext).getFloat(key, default)
                } catch (e: NumberFormatException) {
                    sharedPreferences(context.applicationContext).edit().remove(key)?.apply()
                    default
                } ?: default
            }

            // Unlike Float and Long, a value of any non-string type is not read back: a type
            // mismatch and unparsable text both remove the key and return the default.
            clazz == Double::class -> {
                val default = (defaultValue as? Double) ?: 0.0
                try {
                    sharedPreferences(context.applicationContext).getString(key, default.toString())?.toDouble()
                        ?: default
                } catch (e: ClassCastException) {
                    sharedPreferences(context.applicationContext).edit().remove(key)?.apply()
                    default
                } catch (e: NumberFormatException) {
                    sharedPreferences(context.applicationContext).edit().remove(key)?.apply()
                    default
                } ?: default
            }

            // Long uses the same string-first scheme as Float: getLong reads a native long, and
            // text such as "12x" removes the key and returns the default.
            clazz == Long::class -> {
                val default = defaultValue as? Long ?: 0L
                try {
                    sharedPreferences(context.applicationContext).getString(key, default.toString())?.toLong()
                        ?: default
                } catch (e: ClassCastException) {
                    sharedPreferences(context.applicationContext).getLong(key, default)
                } catch (e: NumberFormatException) {
                    sharedPreferences(context.applicationContext).edit().remove(key)?.apply()
                    default
                } ?: default
            }

            // Text that toUuidOrNull rejects falls back to defaultValue.
            clazz == UUID::class -> sharedPreferences(context.applicationContext).getString(key, "")
                ?.toUuidOrNull()
                ?: (defaultValue as? UUID ?: OptionalUuidPreferences.NO_UUID)

            clazz == String::class -> {
                val default = (defaultValue as? String)
                sharedPreferences(context.applicationContext).getString(key, default ?: "")
            }

            (clazz == kotlin.collections.Map::class || clazz == MutableMap::class) -> {
                val type1 = clazz.java.typeParameters.getOrNull(0)?.genericDeclaration as Class<*>?
                val type2 = clazz.java.typeParameters.getOrNull(1)?.genericDeclaration as Class<*>?
                if (type1 == null || type2 == null) defaultValue
                else sharedPreferences(context.applicationContext).getString(key, defaultValue.toJson())?.let {
                        it.fromJsonMap(type1, type2)?.toMutableMap()
                    }
                    ?: defaultValue
            }

            else -> {
                // defaultValue's JSON is passed as the fallback text for an absent key, and a
                // decode that returns null also yields defaultValue.
                try {
                    sharedPreferences(context.applicationContext).getString(key, defaultValue.toJson())?.let {
                            it.fromJsonOrNull(clazz)
                        }
                        ?: defaultValue
                } catch (e: Exception) {
                    // Decode exceptions are logged with a stack trace when AppRegistry.DEBUG is
                    // set and recorded to Crashlytics otherwise; in both cases the read returns
                    // defaultValue.
                    if (AppRegistry.DEBUG) {
                        Log.println(
                            Log.ERROR,
                            LOG_TAG,
                            "${e.localizedMessage ?: e.message ?: e::class.java.simpleName}\n${Log.getStackTraceString(e)}"
                        )
                    } else FirebaseCrashlytics.getInstance().recordException(e)
                    defaultValue
                }
            }
        } as T
    }

    // Write formats must match get's branches: Float, Double and Long are written as strings
    // because get parses strings first.
    open fun set(context: Context, value: T) {
        validate(context)
        sharedPreferences(context.applicationContext)
            .edit()
            .apply {
                when {
                    clazz.java.isEnum -> putString(key, value.toString())
                    clazz == Boolean::class -> putBoolean(key, value as Boolean)
                    clazz == Int::class -> putInt(key, value as Int)
                    clazz == Float::class -> putString(key, value.toString())
                    clazz == Double::class -> putString(key, value.toString())
                    clazz == Long::class -> putString(key, value.toString())
                    clazz == UUID::class -> putString(key, value.toString())
                    clazz == String::class -> putString(key, value.toString())
                    else -> putString(key, value.toJson())
                }
            }
            .apply()
        afterChange(context.applicationContext, value)
    }

    // Removing the key makes get return the default. afterChange is not called, and isValidated
    // stays set.
    fun reset(context: Context) {
        sharedPreferences(context)
            .edit()
            ?.remove(key)
            ?.apply()
    }
}
