/*
 * Lazily created Handler bound to the main thread's Looper.
 */
package com.fenletix.android.support

import android.os.Handler
import android.os.Looper

val mainHandler by lazy { Handler(Looper.getMainLooper()) }
