/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.fenletix.logbook.feature.synchronization;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.fenletix.logbook.feature.synchronization";
  public static final String BUILD_TYPE = "debug";
  // Field from default config.
  public static final boolean MULTICLIENT = false;
}
