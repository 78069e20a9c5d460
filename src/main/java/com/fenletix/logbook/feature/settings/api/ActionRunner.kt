package com.fenletix.logbook.feature.settings.api

/**
 * Delegates straight to action; any exception it throws reaches the caller.
 */
class ActionRunner(private val action: () -> Unit) : () -> Unit {
    /**
     * Run the stored callback.
     */
    override fun invoke() = action()
}
