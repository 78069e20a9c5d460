package com.fenletix.android.persistence

import java.io.File
import java.util.Comparator

class PersistenceHelperBackupComparator : Comparator<File> {
	/**
	 * Arguments swapped for descending string order, so db-v9 sorts before db-v10.
	 */
	override fun compare(o1: File, o2: File): Int = compareValues(o2.name, o1.name)
}
