package com.fenletix.android.feature.cash.ui

import android.content.Context
import com.fenletix.android.feature.cash.R
import com.fenletix.android.feature.contacts.realm.Person
import java.math.BigDecimal
import java.util.UUID

/**
 * Display name of a person, or the "all" label when the person is [ALL] or has no name
 */
class ExpensePersonName(private val context: Context, private val map: Map<UUID, BigDecimal>?) : (Person) -> String {
    /**
     * ALL always shows the label even if it has a name; which label depends only on whether map is
     * null.
     */
    override fun invoke(person: Person): String =
            (if (person == ALL) null else person.displayName) ?: if (map != null) context.getString(R.string.paid_by_all_short) else context.getString(R.string.all_crew_members)
}
