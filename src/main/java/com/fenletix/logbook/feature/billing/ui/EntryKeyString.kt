/*
 * Turns a map entry into its key's string form; a null key gives "null".
 */
package com.fenletix.logbook.feature.billing.ui

class EntryKeyString : (Map.Entry<*, *>) -> String {
	override fun invoke(entry: Map.Entry<*, *>): String {
		return "${entry.key}"
	}
}
