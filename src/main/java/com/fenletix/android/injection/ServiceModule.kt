/*
 * Dagger module with no bindings, used by the service and application subcomponents.
 */
package com.fenletix.android.injection

import dagger.Module

@Suppress("unused")
@Module
object ServiceModule
