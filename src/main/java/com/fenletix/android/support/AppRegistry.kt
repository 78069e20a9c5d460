/*
 * Holds app-wide values that are filled in at startup; the lateinit and notNull fields throw if
 * they are read before being set.
 */
package com.fenletix.android.support

import android.app.Activity
import kotlin.properties.Delegates
import kotlin.reflect.KClass

object AppRegistry {
	lateinit var splashScreenActivity: KClass<out Activity>
	var ic_launcher: Int by Delegates.notNull()
	var ic_launcher_simple: Int by Delegates.notNull()
	lateinit var packageName: String
	lateinit var applicationName: String
	var versionCode: Int by Delegates.notNull()
	var DEBUG: Boolean by Delegates.notNull()
	val pluginRegistry = LinkedHashSet<Any>()
	/**
	 * Read-only view of pluginRegistry that keeps its insertion order.
	 */
	val plugins: Set<Any> = pluginRegistry
}
