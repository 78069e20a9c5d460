/*
 * Final class with an empty body and no fields or methods.
 */
package com.fenletix.logbook.feature.help;

public final class HtmlPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
}
