/*
 * Binder that lets same-process clients obtain the bound service object directly.
 */
package com.fenletix.android.support

import android.app.Service
import android.os.Binder

class LocalBinder<S: Service>(val service: S): Binder()
