/*
 * Selects backup files by name alone and ignores the directory; the same check serves both as a
 * Kotlin function and as a FilenameFilter.
 */
package com.fenletix.android.persistence

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

class BackupFileFilter : FilenameFilter, (File, String) -> Boolean {
	/**
	 * The whole name must fit, e.g. db-v12.realm; partial matches fail.
	 */
	override fun invoke(dir: File, name: String): Boolean =
		Pattern.compile("db-v\\d+.realm").matcher(name).matches()

	override fun accept(dir: File, name: String): Boolean = invoke(dir, name)
}
