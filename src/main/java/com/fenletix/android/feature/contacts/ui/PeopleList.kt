/*
 * Shows people as a grouped, selectable list, with device contacts appended in their own group.
 * The public overload without `onClick` adds navigation: the floating button opens a person
 * reference with a null id, and tapping a person opens one built from that person's id. The main
 * overload pushes groups, the children getter and the search query into `PeopleListViewModel`. It
 * keeps the current selection for merging and flattens the view model's output into group/person
 * holders. The private overload renders those holders with `EntityListWrapper`, asking for
 * confirmation before importing a contact.
 */
package com.fenletix.android.feature.contacts.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MergeType
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.contacts.R
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.compose.lists.ExpandableState
import com.fenletix.android.ui.compose.lists.GroupedHolder
import com.fenletix.android.ui.compose.lists.GroupedHolderInterface
import com.fenletix.android.ui.compose.main.MenuItem
import com.fenletix.android.ui.compose.main.ProgressViewModel
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.main.SearchMenuItem
import com.fenletix.android.ui.compose.main.SearchViewModel
import com.fenletix.android.ui.compose.main.Title
import com.fenletix.android.ui.compose.model.FabProperties
import com.fenletix.android.ui.entity.EntityListWrapper
import io.realm.kotlin.query.RealmResults

/**
 * Displays the main list of contacts.
 */
@Composable
fun ScreenContext.PeopleList(
    list: List<Int> = listOf(R.string.group_all),
    childrenGetter: RealmResults<Person>.(Any, List<Any>) -> RealmResults<Person> = { _, _ -> this },
    itemClick: (Any) -> String = { it.toString() },
    headerProvider: (ctx: Context, group: Any) -> Pair<String, Any?> = { _, _ -> "" to null },
) = PeopleList(
    list = list,
    childrenGetter = childrenGetter,
    itemClick = itemClick,
    headerProvider = headerProvider,
    fabAction = remember(this) { { navController.navigate(PersonReference(null)) } },
    onClick = remember(this) {
        { p: Person? ->
            navController.navigate(PersonReference(p?.id?.toUUID()?.toString()))
        }
    },
)

/**
 * `worker` and `searchViewModel` default to view models owned by the hosting activity, so the
 * composition's context must be a `ComponentActivity`. `viewModel` defaults to the nearest owner.
 */
@Suppress("DEPRECATION")
@Composable
fun ScreenContext.PeopleList(
    // A relation chooser passes its label here; it becomes the screen title.
    query: String? = null,
    list: List<Int> = listOf(R.string.group_all),
    childrenGetter: RealmResults<Person>.(Any, List<Any>) -> RealmResults<Person> = { _, _ -> this },
    itemClick: (Any) -> String = { it.toString() },
    headerProvider: (ctx: Context, group: Any) -> Pair<String, Any?> = { _, _ -> "" to null },
    fabAction: (() -> Unit)? = null,
    onClick: (Person?) -> Unit,
    forSelection: Person? = null,
    worker: ProgressViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    searchViewModel: SearchViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    viewModel: PeopleListViewModel = hiltViewModel(),
) {
    // These are reassigned on every recomposition, so the view model always holds the values from
    // the latest call.
    viewModel.groups = list
    viewModel.childrenGetter = childrenGetter

    val searchQuery by searchViewModel.query.collectAsState()

    // The query is copied inside an effect, not in the composable body, so the write happens only
    // when `searchQuery` changes.
    LaunchedEffect(searchQuery) {
        viewModel._searchQuery.value = searchQuery
    }

    // This stays null until the view model emits, and nothing is listed until then.
    @Suppress("RemoveRedundantQualifierName")
    val groupedItems by viewModel.groupedItems.collectAsState()

    // Merge on selection
    var selected by remember { mutableStateOf<List<Person>>(emptyList()) }
    // `selected.size` serves as both the plural quantity and the format argument, so three
    // selected people pick the form for 3 and print "3".
    val askToMerge = rememberConfirmationDialog(
        icon = Icons.AutoMirrored.Filled.MergeType,
        title = stringResource(R.string.merge_question_short),
        question = pluralStringResource(R.plurals.merge_question_long, selected.size, selected.size),
        onConfirm = remember(worker, viewModel) {
            { ->
                worker.execute {
                    // `selected` is a state-backed delegate, so this remembered lambda reads the
                    // selection at confirm time, not the one from when it was created.
                    viewModel.mergeEntities(selected)
                }
            }
        }
    )

    // A non-null `query` replaces the default people title.
    Title(query ?: stringResource(R.string.people))
    // Search is offered only while nothing is selected.
    SearchMenuItem { selected.isEmpty() }
    // Merging is enabled from two selected people upward; clicking it only opens the confirmation
    // dialog.
    MenuItem(MenuItem(
        20,
        Icons.AutoMirrored.Filled.MergeType,
        R.string.merge,
        { selected.size > 1 }
    ) { askToMerge.value = true })

    // Device contacts are read at once when READ_CONTACTS was granted before, else once it is.
    val context = LocalContext.current
    // This starts false, so the effect below runs once with false and again if the permission
    // callback flips it.
    var contactsGranted by remember { mutableStateOf(false) }
    rememberRequestContactsReadPermissions { contactsGranted = it }
    // The effect restarts whenever `contactsGranted` changes, calling `loadContacts` again with
    // the current context.
    LaunchedEffect(contactsGranted) { viewModel.loadContacts(context) }
    // Contacts are appended after the view model's groups under the "other" category.
    val contacts by viewModel.contacts.collectAsState()

    groupedItems?.apply {
        // The view model gives each group followed by its people; each person is held with the
        // group before it.
        var current: Any = Unit
        // For example, `[G1, p1, p2, G2, p3]` becomes `(G1,p1)`, `(G1,p2)`, `(G2,p3)`, while group
        // markers themselves are dropped. A person appearing before any group is held under
        // `Unit`.
        PeopleList(
            groupedItems = mapNotNull { if (it is Person) GroupedHolder(current, it) else { current = it; null } } +
                    contacts.map { GroupedHolder<Any, Person>(R.string.preferences_category_other, it) },
            itemClick = itemClick,
            headerProvider = headerProvider,
            fabAction = fabAction,
            onGroupClick = remember { { selected = it } },
            onSelect = onClick,
            group = forSelection,
            onImport = remember(worker, viewModel) {
                { person: Person ->
                    worker.execute {
                        // The import runs through the shared worker, not on the composition.
                        viewModel.importContact(person)
                    }
                }
            },
            onDelete = remember(worker, viewModel) {
                { items: List<Person> ->
                    worker.execute {
                        // Deletion of the chosen people is likewise handed to the worker.
                        viewModel.delete(items)
                    }
                }
            }
        )
    }
}

/**
 * Renders the prepared holders and routes clicks, either to the import dialog or to `onSelect`.
 */
@Composable
private fun ScreenContext.PeopleList(
    groupedItems: List<GroupedHolderInterface<Person>>,
    itemClick: (Any) -> String,
    headerProvider: (ctx: Context, group: Any) -> Pair<String, Any?>,
    fabAction: (() -> Unit)?,
    onGroupClick: (List<Person>) -> Unit,
    onSelect: (Person?) -> Unit,
    group: Person?,
    onImport: (Person) -> Unit,
    onDelete: ((List<Person>) -> Unit)?
) {
    // The dialog's value holds the person awaiting import, and confirming passes that person to
    // `onImport`.
    val confirmImportDialog = rememberConfirmationDialog<Person>(
        icon = Icons.Filled.Person,
        title = stringResource(R.string.contacts_import_title),
        question = stringResource(R.string.contacts_import_message),
        onConfirm = remember(onImport) { { it: Person -> onImport(it) } },
    )

    // Items are keyed by their `originId` as a UUID string. The FAB adapter ignores its
    // `FabProperties` argument and just runs the action.
    EntityListWrapper(
        context = this,
        tag = "PEOPLE_LIST",
        groupKey = itemClick,
        itemKey = remember { { it: Person -> it.originId.toUUID().toString() } },
        expandableState = ExpandableState.FIRST_EXPANDED,
        groupedItems = groupedItems,
        headerProvider = headerProvider,
        fabAction = fabAction?.let { action -> remember(action) { { it: FabProperties -> action() } } },
        // Contacts not yet imported ask for confirmation before importing
        onItemClick = remember(confirmImportDialog, onSelect) {
            { c: Person? ->
                if (c != null && c.isContact) {
                    // Setting the value opens the confirmation dialog for this contact instead of
                    // selecting it.
                    confirmImportDialog.value = c
                } else {
                    // Non-contact people and null both go straight to `onSelect`.
                    onSelect(c)
                }
            }
        },
        // Shown in the first group, the one that starts expanded
        extraItem = group?.let { GroupedHolder(groupedItems.firstOrNull()?.group ?: Unit, it) },
        onSelectionChange = onGroupClick,
        onDelete = onDelete
    ) { person ->
        PersonListItem(person)
    }
}
