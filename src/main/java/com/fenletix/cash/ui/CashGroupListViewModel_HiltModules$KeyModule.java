/*
 * Final class with a private constructor, so no outside code can instantiate it.
 */
package com.fenletix.cash.ui;

public final class CashGroupListViewModel_HiltModules$KeyModule {
  private CashGroupListViewModel_HiltModules$KeyModule() {
  }
}
