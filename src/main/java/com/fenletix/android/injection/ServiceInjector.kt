/*
 * Unscoped Dagger subcomponent built from ServiceModule; it declares no injection methods.
 */
package com.fenletix.android.injection

import dagger.Subcomponent

@Subcomponent(modules = [ServiceModule::class])
interface ServiceInjector
