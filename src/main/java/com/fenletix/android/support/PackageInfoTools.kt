/*
 * Looks up this app's package info with flags 0, and the property repeats that lookup on each
 * read.
 */
package com.fenletix.android.support

import android.content.Context
import android.content.pm.PackageInfo

/**
 * The package info of this application
 */
@Suppress("DEPRECATION")
fun Context.getPackageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

val Context.packageInfo: PackageInfo @JvmName("packageInfo") get() = getPackageInfo()
