package com.fenletix.android.units

import android.content.Context

import androidx.annotation.StringRes

interface UnitInterface<E : UnitInterface<E>> {

    /**
     * Must be a string resource id, because unit() resolves it through the application context.
     */
    @get:StringRes
    val unitId: Int

    /*
     * Get unit as string.
     */
    fun unit(context: Context): String = context.applicationContext.getString(unitId)
}

/**
 * The string resource of the unit's label, as the settings items read it.
 */
val UnitInterface<*>.stringResourceId: Int
    get() = unitId
