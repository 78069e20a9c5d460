/*
 * Registry that maps action keys to Context handlers that receive a Bundle.
 */
package com.fenletix.android.interaction

import android.content.Context
import android.os.Bundle

object ControlAction {

    var actions = mutableMapOf<Any?, Context.(Bundle) -> Unit>()
}
