/*
 * Orders backup files newest first by comparing name length before the name itself, so numeric
 * suffixes sort by size.
 */
package com.fenletix.android.persistence

import java.io.File
import java.util.Comparator

class BackupFileComparator : Comparator<File> {
	/**
	 * Arguments swapped for descending order: longer names first, then descending string order,
	 * so db-v10 sorts before db-v9 (newest backup first).
	 */
	override fun compare(o1: File, o2: File): Int = compareValuesBy(o2, o1, { it.name.length }, { it.name })
}
