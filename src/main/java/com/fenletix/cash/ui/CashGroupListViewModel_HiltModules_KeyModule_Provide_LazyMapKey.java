/*
 * Final, memberless class that carries no state or behaviour.
 */
package com.fenletix.cash.ui;

public final class CashGroupListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
}
