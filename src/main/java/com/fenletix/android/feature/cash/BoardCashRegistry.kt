/*
 * Holds swappable functions that look up the people, or their ids, tied to a board cash.
 */
package com.fenletix.android.feature.cash

import com.fenletix.android.feature.cash.realm.BoardCash
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import java.util.UUID

object BoardCashRegistry {
    /**
     * Both fetchers return an empty set, even for a null cash, until reassigned.
     */
    @JvmField
    var boardCashPeopleFetcher: (PersistenceHelper, BoardCash?) -> Set<Person> = { _, _ -> emptySet() }

    @JvmField
    var boardCashPeopleIdFetcher: (PersistenceHelper, BoardCash?) -> Set<UUID> = { _, _ -> emptySet() }
}
