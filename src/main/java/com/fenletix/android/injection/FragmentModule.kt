/*
 * Dagger module that only includes FragmentViewModelModule and adds no bindings itself.
 */
package com.fenletix.android.injection

import dagger.Module

@Suppress("unused")
@Module(includes = [FragmentViewModelModule::class])
object FragmentModule
