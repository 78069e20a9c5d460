/*
 * Produces the list key for each entry of the payer picker, where the ALL entry and null share one
 * key.
 */
package com.fenletix.android.feature.cash.ui

import com.fenletix.android.feature.contacts.realm.Person

class ExpensePayerKey : Function1<Person?, String> {
    override operator fun invoke(person: Person?): String {
        // Null and the ALL entry both map to the key "ALL".
        return person?.takeIf { it != ALL }?.originId?.toString() ?: "ALL"
    }
}
