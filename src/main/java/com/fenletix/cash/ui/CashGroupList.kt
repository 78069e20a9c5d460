/*
 * Shows the list of cash groups with search, menu entries and navigation to add, view, edit and
 * delete them. The ScreenContext extension collects the activity-scoped search query and pushes it
 * into the screen's own view model, then observes that model's items as state. The stateless
 * CashGroupList overload passes those items to EntityListWrapper. Filtered results come back
 * through onFiltered into local state that the search menu item reads. Deletions go through the
 * activity-scoped ProgressViewModel.
 */
package com.fenletix.cash.ui

import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.cash.ui.BoardCashReference
import com.fenletix.android.feature.contacts.ui.PeopleListReference
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ProgressViewModel
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.SearchMenuItem
import com.fenletix.android.ui.compose.main.SearchViewModel
import com.fenletix.android.ui.compose.main.Title
import com.fenletix.android.ui.compose.navigation.startWith
import com.fenletix.android.ui.entity.EntityListWrapper
import com.fenletix.cash.R
import com.fenletix.cash.realm.CashGroup
import com.fenletix.logbook.feature.help.HtmlPageReference
import com.fenletix.logbook.feature.settings.api.SettingsReference

@Composable
fun ScreenContext.CashGroupList(
    progressModel: ProgressViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    searchModel: SearchViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    viewModel: CashGroupListViewModel = hiltViewModel()
) {
    val query by searchModel.query.collectAsState()
    // Keyed on query, so the effect runs again on every change and copies the new text into the
    // view model's search flow.
    LaunchedEffect(query) { viewModel._searchQuery.value = query }
    val items by viewModel.items.collectAsState()
    // Starts empty and survives recomposition; it is updated only by onFiltered below.
    val filtered = remember { mutableStateOf<List<CashGroup>>(listOf()) }

    Title(stringResource(R.string.app_name))
    // The lambda reads filtered.value when it is called, so it sees the latest list rather than
    // the one from this composition.
    SearchMenuItem { filtered.value.isEmpty() }
    // People uses startWith, while Settings and Help use plain navigate.
    MenuItem(MenuItem(id = 1000, icon = Icons.Filled.People, title = R.string.people, onClick = {
        navController.startWith(
            PeopleListReference
        )
    }))
    MenuItem(MenuItem(id = 1001, icon = Icons.Filled.Settings, title = R.string.settings, onClick = {
        navController.navigate(SettingsReference)
    }))
    MenuItem(MenuItem(id = 1002, icon = Icons.Filled.Help, title = R.string.help, onClick = {
        navController.navigate(HtmlPageReference("zip://index.html"))
    }))

    // Copied into a local val because a delegated property cannot be smart-cast after the null
    // check; a null value renders no list.
    val groups = items
    if (groups != null)
        CashGroupList(
            context = this,
            items = groups,
            onAdd = { navController.navigate(CashGroupReference(null)) },
            onFiltered = { filtered.value = it },
            onView = { navController.navigate(BoardCashReference(CashGroup::class, it?.id?.toUUID())) },
            onEdit = { navController.navigate(CashGroupReference(it.id?.toUUID()?.toString())) },
            onDelete = { progressModel.execute { viewModel.delete(it) } }
        )
}

@Composable
fun CashGroupList(
    context: ScreenContext,
    items: List<CashGroup>,
    onAdd: () -> Unit,
    onFiltered: (List<CashGroup>) -> Unit,
    onView: (CashGroup?) -> Unit,
    onEdit: (CashGroup) -> Unit,
    onDelete: (List<CashGroup>) -> Unit
) {
    EntityListWrapper(
        context = context,
        items = items,
        toTitle = { it.originId.toUUID().toString() },
        onAdd = { onAdd() },
        onFiltered = onFiltered,
        onView = onView,
        onDelete = onDelete,
        toListItem = { item -> CashGroupListItem(item = item, onEdit = onEdit) }
    )
}
