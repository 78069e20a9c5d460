/*
 * Fragment-scoped Dagger subcomponent built from FragmentModule; it declares no injection methods.
 */
package com.fenletix.android.injection

import dagger.Subcomponent

@FragmentScope
@Subcomponent(modules = [FragmentModule::class])
interface FragmentInjector
