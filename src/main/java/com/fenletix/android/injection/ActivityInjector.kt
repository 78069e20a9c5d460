/*
 * Activity-scoped Dagger subcomponent built from ActivityModule; it declares no injection methods.
 */
package com.fenletix.android.injection

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [ActivityModule::class])
interface ActivityInjector
