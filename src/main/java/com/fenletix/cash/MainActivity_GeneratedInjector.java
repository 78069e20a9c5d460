/*
 * Declares a single method that takes the MainActivity instance to inject into.
 */
package com.fenletix.cash;

public interface MainActivity_GeneratedInjector {
   void injectMainActivity(MainActivity activity);
}
