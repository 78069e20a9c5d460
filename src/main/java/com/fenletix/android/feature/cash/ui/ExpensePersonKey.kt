/*
 * Gives each person row in the expense form a key taken only from the person's origin id.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.contacts.realm.Person

class ExpensePersonKey : Function1<Person, String> {
    override operator fun invoke(person: Person): String {
        // Keys each person by the string form of their origin id.
        return person.originId.toString()
    }
}
