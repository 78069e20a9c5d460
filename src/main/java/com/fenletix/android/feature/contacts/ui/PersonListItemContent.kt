/*
 * Exposes a list item renderer as a plain JVM field that draws each Person with PersonListItem,
 * ignoring the ListContext receiver.
 */
package com.fenletix.android.feature.contacts.ui

import androidx.compose.runtime.Composable

import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.ui.compose.lists.ListContext

@JvmField
internal val personListItemContent: @Composable ListContext<Person>.(Person) -> Unit = { person ->
	PersonListItem(person)
}
