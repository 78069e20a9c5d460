/*
 * Provides, in application scope, one started HandlerThread at urgent-display priority, qualified
 * as the sensor background thread.
 */
package com.fenletix.android.injection

import android.os.HandlerThread
import android.os.Process
import dagger.Module
import dagger.Provides

@Suppress("unused")
@Module
object HandlerModule {

	@get:ApplicationScope
	@get:SensorBackgroundThreadQualifier
	@get:Provides
	val sensorHandlerThread by lazy {
		HandlerThread("SensorBackground", Process.THREAD_PRIORITY_URGENT_DISPLAY).apply { start() }
	}
}
