/*
 * Builds the edit form for a cash group in three layers. The first hands the reference's id to the
 * view model, and the second waits for the member list. The third draws the name field and the
 * crew list, which edit the group's memberOriginIds in place. Save and delete are each wrapped in
 * context.performWhileBack.
 */
package com.fenletix.cash.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.feature.contacts.ui.PeopleList
import com.fenletix.android.feature.contacts.ui.PeopleRelationListField
import com.fenletix.android.support.toUuidOrNull
import com.fenletix.android.ui.compose.forms.FormWrapper
import com.fenletix.android.ui.compose.forms.NameFormField
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.entity.EntityColumnForm
import com.fenletix.android.ui.entity.RelationChoosers
import com.fenletix.cash.R
import com.fenletix.cash.realm.CashGroup

@Composable
fun ScreenContext.CashGroupForm(reference: CashGroupReference,
				model: CashGroupFormViewModel = hiltViewModel()) {
	// Keyed on reference, so a different reference reruns setEntity; an id that fails to parse
	// becomes null and is passed along with a CashGroup factory.
	LaunchedEffect(key1 = reference) {
		model.setEntity(reference.id?.toUuidOrNull()) { CashGroup() }
	}
	val group = model.entity.collectAsState().value
	// Nothing is drawn while the entity flow still holds null.
	if (group != null) {
		CashGroupForm(this, group)
	}
}

@Composable
fun CashGroupForm(context: ScreenContext,
		  group: CashGroup,
		  model: CashGroupFormViewModel = hiltViewModel()) {
	val list = model.members.collectAsState().value
	// A null list means members have not arrived yet; filterNotNull drops null entries so the
	// inner form gets only Person values.
	if (list != null) {
		CashGroupForm(context,
			      group,
			      list.filterNotNull(),
			      onSave = { context.performWhileBack { model.save() } },
			      onDelete = { context.performWhileBack { model.delete() } })
	}
}


@Composable
fun CashGroupForm(context: ScreenContext,
		  group: CashGroup,
		  list: List<Person>,
		  onSave: () -> Unit,
		  onDelete: () -> Unit) {
	FormWrapper(context) {
		RelationChoosers(Person::class to { s, current, onSelect ->
			val herself = Person()
			PeopleList(query = s, onClick = {
				// Picking the placeholder entry keeps the current selection
				onSelect(if (it == herself) current as? Person else it)
			}, forSelection = herself)
		}) {
			EntityColumnForm(entity = group,
					 onSave = onSave,
					 onDelete = onDelete) {
				NameFormField(R.string.name, group::name)
				this@RelationChoosers.PeopleRelationListField(stringResource(R.string.crew),
									     list,
									     onSelect = {
										     if (!group.memberOriginIds.contains(it.originId)) {
											     group.memberOriginIds.add(it.originId)
										     }
									     },
									     onRemove = { member ->
										     group.memberOriginIds.removeIf { it == member.originId }
									     })
			}
		}
	}
}
