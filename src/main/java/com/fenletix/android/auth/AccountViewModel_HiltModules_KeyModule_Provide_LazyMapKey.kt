/*
 * Loads a class by name without running its static initializer, returning null when the loader
 * cannot find it.
 */
package com.fenletix.android.auth

object AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @JvmStatic
  fun tryLoadClass(classLoader: ClassLoader, className: String): Class<*>? {
    return try {
      Class.forName(className, false, classLoader)
    } catch (e: ClassNotFoundException) {
      null
    }
  }

}
