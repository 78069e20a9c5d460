/*
 * Application-scoped Dagger subcomponent that combines six modules, including network and service
 * bindings; it declares no members.
 */
package com.fenletix.android.injection

import dagger.Subcomponent

@ApplicationScope
@Subcomponent(
		modules = [
			ApplicationModule::class,
			NetworkModule::class,
			ServiceModule::class,
			ActivityModule::class,
			FragmentModule::class,
			AndroidModule::class
		]
)
interface ApplicationInjector
