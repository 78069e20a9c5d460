/*
 * unitTesting detects Robolectric by the build fingerprint; testing is a settable flag.
 */
package com.fenletix.android.support

import android.os.Build

object RuntimeConfig {
	val unitTesting = Build.FINGERPRINT == "robolectric"

	var testing = false
}
