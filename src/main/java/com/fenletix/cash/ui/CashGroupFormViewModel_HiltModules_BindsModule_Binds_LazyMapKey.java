/*
 * Empty final class with no fields, methods or declared constructors.
 */
package com.fenletix.cash.ui;

public final class CashGroupFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
}
