/*
 * Person predicate that rejects a person whose first and last names are both blank, for example a
 * person named only with spaces.
 */
package com.fenletix.android.feature.contacts.support

import com.fenletix.android.feature.contacts.realm.Person

class HasNamePredicate : ((Person) -> Boolean) {
	override operator fun invoke(person: Person): Boolean {
		// True when the person has a non-blank first name or last name.
		return !person.firstName.isBlank() || !person.lastName.isBlank()
	}
}
