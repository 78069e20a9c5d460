/*
 * Lists cash groups, ordering by newest createdAt second and searching by name.
 */
package com.fenletix.cash.ui

import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.ui.entity.EntityListViewModel
import com.fenletix.cash.realm.CashGroup
import io.realm.kotlin.query.Sort

/**
 * CONTAINS[c] matches the search text anywhere in the name, ignoring case.
 */
class CashGroupListViewModel(persistenceHelper: PersistenceHelper) : EntityListViewModel<CashGroup>(
	type = CashGroup::class,
	persistenceHelper = persistenceHelper,
	secondaryOrderBy = "createdAt" to Sort.DESCENDING,
	searchQuery = { query("(name CONTAINS[c] \$0)", it) }
)
