package com.fenletix.android.injection

import dagger.Module

/**
 * Contributes no bindings; the view models are bound by the Hilt components.
 */
@Suppress("unused")
@Module
object FragmentViewModelModule
