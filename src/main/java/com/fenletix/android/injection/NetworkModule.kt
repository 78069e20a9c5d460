package com.fenletix.android.injection

import dagger.Module

/**
 * Contributes no bindings; its class name also serves as the NetworkPreferences log tag.
 */
@Suppress("unused")
@Module
object NetworkModule
