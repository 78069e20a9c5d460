/*
 * Renders an editable list of related people inside a relation form: a title row whose add button
 * opens the form's chooser, then a name-sorted list whose rows lead to a delete confirmation. The
 * local list is seeded once from `people` and afterwards changes only through the add and remove
 * lambdas, which also call onSelect or onRemove and bump a counter. A launched effect compares the
 * current ids with the ids captured at first composition and reports the result through
 * changedValue under "crewOriginIds".
 */
package com.fenletix.android.feature.contacts.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import com.fenletix.android.ui.entity.RelationFormContent

@Composable
fun RelationFormContent.PeopleRelationListField(
    title: String,
    people: List<Person>,
    onSelect: (Person) -> Unit,
    onRemove: (Person) -> Unit
) {
    val comparator: Comparator<Person> =
        Comparator.comparing<Person, String>(Person::lastName).thenComparing<String>(Person::firstName)
    // The baseline ids and the list are remembered without keys, so a later, different `people`
    // argument neither reseeds the list nor resets the baseline.
    val initialised = remember { mutableStateOf(people.map(Person::id)) }
    val list = remember { mutableStateListOf<Person>().apply { addAll(people) } }
    // Add and remove both bump this counter, so the effect below reruns after each of those
    // callbacks, in addition to reacting to the count key.
    val counter = remember { mutableIntStateOf(0) }
    LaunchedEffect(list, list.count(), counter.intValue) {
        // The field counts as changed when the current ids differ from the initial ones
        val initialised = initialised.value
        val current = list.map(Person::id)
        // A count check plus containment both ways: with baseline [1,2], a current list of [2,1]
        // reports unchanged, while [1,3] reports changed.
        changedValue("crewOriginIds", initialised.count() != current.count() ||
                !current.containsAll(initialised) || !initialised.containsAll(current))
    }
    // This lambda is not remembered and is rebuilt on each recomposition. Adding a person whose id
    // is already in the list does nothing, so onSelect and the counter bump are skipped.
    val itemAdd: (Person) -> Unit = { item ->
        if (list.none { it.id == item.id }) {
            list.add(item)
            onSelect(item)
            counter.intValue++
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            modifier = Modifier.padding(end = 8.dp),
            text = title,
            style = MaterialTheme.typography.titleLarge
        )
        FilledIconButton(
            modifier = Modifier.testTag("FIELD_ADD_crewOriginIds"),
            onClick = {
                relationChooserFor[Person::class] = Triple(
                    title, null, { item ->
                        if (item is Person) {
                            itemAdd(item)
                        }
                    })
            }) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null
            )
        }
    }
    val deleteQuestionShort = stringResource(R.string.delete_question_short)
    // The plural is resolved for a quantity of 1, since each confirmation deletes one person.
    val deleteQuestionLongPlurals = pluralStringResource(R.plurals.delete_question_long, 1)
    val itemRemove: (Person) -> Unit = remember(onRemove) {
        { item ->
            list.remove(item)
            onRemove(item)
            counter.intValue++
        }
    }
    // Row clicks set this state to the person to delete; itemRemove is the action passed to the
    // dialog helper.
    val showDeleteConfirm: MutableState<Person?> =
        rememberConfirmationDialog(deleteQuestionLongPlurals, deleteQuestionShort, null, itemRemove)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("FIELD_LIST_crewOriginIds"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sorting builds a sorted copy on each recomposition, and the list itself keeps insertion
        // order. For example, Berg/Anna and Adams/Zoe render with Adams first; equal last names
        // fall back to the first name.
        list.sortedWith(comparator).forEach { person ->
            val onClick = remember(showDeleteConfirm, person) { { showDeleteConfirm.value = person } }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The delete icon uses the same onClick as the whole row, so both open the same
                // confirmation.
                PersonListItem(person, Pair(Icons.Filled.Delete, onClick))
            }
        }
    }
}
