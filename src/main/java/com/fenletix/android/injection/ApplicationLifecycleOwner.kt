package com.fenletix.android.injection

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

object ApplicationLifecycleOwner : LifecycleOwner {
	/**
	 * Lazy, so the registry is built only after the object exists, because the object itself is
	 * passed as the owner.
	 */
	private val lifecycleRegistry by lazy { LifecycleRegistry(ApplicationLifecycleOwner) }

	override val lifecycle get() = lifecycleRegistry

	/**
	 * Moves the application lifecycle to the given state; must be called on the main thread.
	 */
	fun setCurrentState(state: Lifecycle.State) {
		lifecycleRegistry.currentState = state
	}
}
