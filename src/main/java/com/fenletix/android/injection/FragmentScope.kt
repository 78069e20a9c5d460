package com.fenletix.android.injection

import javax.inject.Scope

/**
 * Dagger scope of the bindings shared within one Fragment component
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
