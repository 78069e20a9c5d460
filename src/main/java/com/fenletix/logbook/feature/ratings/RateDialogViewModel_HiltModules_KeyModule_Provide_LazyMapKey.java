/*
 * Final class with no declared members, carrying only its type.
 */
package com.fenletix.logbook.feature.ratings;

public final class RateDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
}
