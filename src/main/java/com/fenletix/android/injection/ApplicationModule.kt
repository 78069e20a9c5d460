/*
 * Dagger module with no bindings of its own that pulls in HandlerModule and LifecycleModule.
 */
package com.fenletix.android.injection

import dagger.Module

@Suppress("unused")
@Module(includes = [HandlerModule::class, LifecycleModule::class])
object ApplicationModule
