package com.fenletix.android.feature.contacts.support

import com.fenletix.android.feature.contacts.realm.Person

import java.util.Comparator

class ContactToolsKtSortAndFilterInlinedSortedBy1<T> : Comparator<T> {
	override fun compare(a: T, b: T): Int {
		val person = a as Person
		// Sorts by "last first", trimmed and case-sensitive, so a person with no last name sorts
		// by first name.
		val value = ("${person.lastName} ${person.firstName}").trim()
		val person1 = b as Person
		val value1 = ("${person1.lastName} ${person1.firstName}").trim()
		return compareValues(value, value1)
	}
}
