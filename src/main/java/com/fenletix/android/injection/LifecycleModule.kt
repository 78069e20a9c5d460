package com.fenletix.android.injection

import dagger.Module

/**
 * Contributes no bindings; the Hilt components bind ApplicationLifecycleOwner themselves.
 */
@Suppress("unused")
@Module
object LifecycleModule
