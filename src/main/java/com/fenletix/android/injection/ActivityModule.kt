/*
 * Empty Dagger module that registers FragmentInjector and ViewInjector as child subcomponents.
 */
package com.fenletix.android.injection

import dagger.Module

@Suppress("unused")
@Module(subcomponents = [FragmentInjector::class, ViewInjector::class])
object ActivityModule
