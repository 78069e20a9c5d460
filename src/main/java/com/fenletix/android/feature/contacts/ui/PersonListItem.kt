/*
 * Renders one contact as a row of the shared ListItem, and also draws a placeholder row when no
 * person is given. The avatar is a round text drawable of the upper-cased initials of first and
 * last name, coloured from the current MaterialTheme. Email and birthday fill the two detail lines
 * only when they hold a value, and the optional action pair becomes the row's first button.
 */
package com.fenletix.android.feature.contacts.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.amulyakhare.textdrawable.TextDrawable
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.fenletix.android.feature.contacts.R
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.time
import com.fenletix.android.persistence.toDate
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.format
import com.fenletix.android.ui.compose.lists.ListItem

@Composable
fun PersonListItem(
		person: Person?,
		action: Pair<ImageVector, (() -> Unit)?>? = null) {
	val context = LocalContext.current
	// Supplies the pixel conversion for the 2 dp avatar border.
	val density = LocalDensity.current
	// A missing person gets the test tag PERSON_null. A person whose first and last names are both
	// empty gets a blank avatar rather than "?". A birthday whose time is 0 counts as unset and
	// shows no line.
	ListItem(
			title = person?.displayName ?: stringResource(R.string.person_nobody),
			modifier = Modifier.testTag("PERSON_${person?.id}"),
			icon = {
				Icon(
						painter = rememberDrawablePainter(TextDrawable.builder()
								.beginConfig()
								// Border width in whole pixels, 0 when the size is undefined
								.withBorder(with(density) { 2.dp.let { if (it.value.isNaN()) 0 else it.toPx().toInt() } })
								.bold()
								.textColor(MaterialTheme.colorScheme.onBackground.toArgb())
								.toUpperCase()
								.endConfig()
								.buildRound(
										person?.let { "${it.firstName.firstOrNull() ?: ""}${it.lastName.firstOrNull() ?: ""}" }
												?: "?",
										MaterialTheme.colorScheme.surface.toArgb())),
						contentDescription = "",
						modifier = Modifier.size(48.dp))
			},
			line1 = person?.email?.takeIf { it.isNotBlank() },
			line2 = person?.birthday
					?.takeIf { it.time != 0L }
					?.let { "${context.getString(R.string.person_birthday)}: ${it.toDate().format(decoration = Decoration.DATE)}" },
			isSelected = false,
			button1 = action)
}
