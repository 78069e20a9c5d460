/*
 * Dagger module with no bindings, listed among ApplicationInjector's modules.
 */
package com.fenletix.android.injection

import dagger.Module

@Suppress("unused")
@Module
object AndroidModule
