/*
 * Final class whose private constructor blocks any instance outside itself.
 */
package com.fenletix.cash.ui;

public final class CashGroupFormViewModel_HiltModules$KeyModule {
  private CashGroupFormViewModel_HiltModules$KeyModule() {
  }
}
