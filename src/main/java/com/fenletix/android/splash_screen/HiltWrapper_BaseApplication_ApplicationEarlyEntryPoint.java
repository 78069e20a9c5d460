package com.fenletix.android.splash_screen;

/**
 * The early entry point as the singleton component implements it.
 */
public interface HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint extends BaseApplication.ApplicationEarlyEntryPoint {
}
