/*
 * Holds suspending listeners and, on call, invokes each in list order with two optional arguments.
 */
package com.fenletix.android.interaction

class Callback<C, E> {

    companion object {

        val CLEAR_SYNCHRONIZED_DATA = Callback<Void?, Void?>()
    }

    private val callbacks: MutableList<suspend (C?, E?) -> Unit> = mutableListOf()

    @Suppress("UNUSED")
    suspend fun call(c: C? = null, e: E? = null) = callbacks.forEach { it(c, e) }
}
