package com.fenletix.android.splash_screen;

/**
 * Interface that ActivityC implements alongside its other activity injector interfaces.
 */
public interface StartupActivity_GeneratedInjector {
   void injectStartupActivity(StartupActivity activity);
}
