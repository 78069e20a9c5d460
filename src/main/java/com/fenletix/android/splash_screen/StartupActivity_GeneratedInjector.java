package com.fenletix.android.splash_screen;

/**
 * Empty interface that ActivityC implements alongside its other activity injector interfaces.
 */
public interface StartupActivity_GeneratedInjector {
}
