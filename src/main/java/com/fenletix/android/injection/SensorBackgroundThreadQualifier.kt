package com.fenletix.android.injection

import javax.inject.Qualifier

/**
 * Marks the HandlerThread that sensor callbacks run on
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SensorBackgroundThreadQualifier
