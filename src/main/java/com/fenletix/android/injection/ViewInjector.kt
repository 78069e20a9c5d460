/*
 * Dagger subcomponent with no modules, scope or members, registered under ActivityModule.
 */
package com.fenletix.android.injection

import dagger.Subcomponent

@Subcomponent
interface ViewInjector
