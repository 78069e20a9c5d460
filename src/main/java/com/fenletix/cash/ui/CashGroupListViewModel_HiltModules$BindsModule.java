/*
 * Abstract class with a private constructor, so only its own body could create a subclass.
 */
package com.fenletix.cash.ui;

public abstract class CashGroupListViewModel_HiltModules$BindsModule {
  private CashGroupListViewModel_HiltModules$BindsModule() {
  }
}
