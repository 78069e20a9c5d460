package com.fenletix.android.injection

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

object ApplicationLifecycleOwner : LifecycleOwner {
	/**
	 * Lazy, so the registry is built only after the object exists, because the object itself is
	 * passed as the owner.
	 */
	private val lifecycleRegistry by lazy { LifecycleRegistry(ApplicationLifecycleOwner) }

	override fun getLifecycle() = lifecycleRegistry
}
