/*
 * Person predicate that accepts every person, giving a filter that leaves any list unchanged.
 */
package com.fenletix.android.feature.contacts.support

import com.fenletix.android.feature.contacts.realm.Person

class AnyPersonPredicate : ((Person) -> Boolean) {
	override operator fun invoke(person: Person): Boolean {
		// Matches every person, so filtering with it keeps the whole list.
		return true
	}
}
