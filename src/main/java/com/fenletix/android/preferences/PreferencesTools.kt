/*
 * Opens the private SharedPreferences file named by the package name and the suffix.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences

fun Context.sharedPreferences(suffix: String): SharedPreferences =
    (applicationContext ?: this).getSharedPreferences("${packageName}_$suffix", Context.MODE_PRIVATE)
