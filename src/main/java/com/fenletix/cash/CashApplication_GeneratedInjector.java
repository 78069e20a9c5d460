/*
 * Declares one method; Hilt_CashApplication.onCreate casts its component to this type and calls
 * it.
 */
package com.fenletix.cash;

public interface CashApplication_GeneratedInjector {
   void injectCashApplication(CashApplication application);
}
