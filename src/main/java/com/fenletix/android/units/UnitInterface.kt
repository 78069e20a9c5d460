package com.fenletix.android.units

import android.content.Context

import androidx.annotation.StringRes

interface UnitInterface<E : UnitInterface<E>> {

    /**
     * Must be a string resource id, because unit() resolves it through the application context.
     */
    @StringRes
    val unitId: Int

    /*
     * Get unit as string.
     */
    fun unit(context: Context): String = context.applicationContext.getString(unitId)
}
