/*
 * Orders persons by last name and then first name, comparing one joined, trimmed string built for
 * each person.
 */
package com.fenletix.android.feature.contacts.support

import com.fenletix.android.feature.contacts.realm.Person

import java.util.Comparator

class LastFirstNameComparator<T> : Comparator<T> {
	override fun compare(a: T, b: T): Int {
		// Both arguments are cast to Person, so comparing values of any other type throws
		// ClassCastException.
		val person = a as Person
		// Sorts by "last first", trimmed and case-sensitive, so a person with no last name sorts
		// by first name.
		val value = ("${person.lastName} ${person.firstName}").trim()
		val other = b as Person
		val otherValue = ("${other.lastName} ${other.firstName}").trim()
		return compareValues(value, otherValue)
	}
}
