package com.fenletix.logbook.feature.help

import android.content.Context
import com.fenletix.android.fs.namedFile
import java.io.File

/**
 * Gets the cached help archive file.
 *
 * @receiver Context used to resolve the cached help file.
 * @return Local `help.zip` file, or `null` when it is unavailable.
 */
fun Context.helpZipFile(): File? = applicationContext.namedFile("help.zip")

@JvmName("helpZipFileOf")
fun helpZipFile(context: Context): File? = context.helpZipFile()
