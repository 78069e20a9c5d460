/*
 * Lays screen content under a floating action button that sits at the bottom end and can open a
 * submenu of smaller labelled buttons. FabWrapper owns one `expanded` state and passes it down:
 * FabView flips it, SubmenuView reads it to animate the submenu in or out, and FabWrapper reads it
 * to blur the content and tint the overlay. Screen orientation picks the layout: in landscape the
 * submenu runs in a row to the left of the main button, and in portrait it runs in a column above
 * it. Every button reports a click by passing its own FabProperties to the shared onClick
 * callback.
 */
package com.fenletix.android.ui.compose

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenletix.android.ui.compose.model.FabProperties

@Composable
fun FabWrapper(
    properties: FabProperties,
    onClick: (FabProperties) -> Unit,
    testTag: String = "FAB_WRAPPER",
    submenu: List<FabProperties> = emptyList(),
    showSubmenu: Boolean,
    content: @Composable () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Keyed on orientation, so the value is rebuilt when the device turns. It is wrapped as
    // State<Boolean> so the child composables can read `.value` directly.
    val isLandscape = remember(configuration.orientation) { derivedStateOf { configuration.orientation == Configuration.ORIENTATION_LANDSCAPE } }

    // Starts closed. FabView is the only writer, and SubmenuView plus the blur and tint below are
    // the readers.
    val expanded = remember { mutableStateOf(false) }
    val modifier = Modifier.fillMaxSize()
    Box(modifier = modifier.testTag(testTag), contentAlignment = Alignment.TopStart) {
        // While the submenu is open, the user's content is blurred by 5dp so the menu stands out
        // against it.
        Column(
            modifier = if (expanded.value) Modifier.blur(5.dp) else Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()

            // Leave room so the FAB does not cover the end of the content
            Spacer(Modifier
                .fillMaxWidth(1f)
                .height(72.dp))
        }

        // When showSubmenu is false, no button is drawn at all, not even the main one; only the
        // content and its spacer appear.
        if (showSubmenu) {
            // Reuses the fillMaxSize modifier so the overlay covers the whole screen. While open,
            // it adds a surface-coloured tint at 40% alpha over the blurred content.
            Box(
                modifier = if (expanded.value) modifier.background(MaterialTheme.colorScheme.surface.copy(alpha = 0.4f), RectangleShape) else modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // SubmenuView is placed before FabView in both branches. In the Row this puts the
                // menu left of the button, and in the Column it puts the menu above the button.
                if (isLandscape.value) {
                    Row(
                        modifier = Modifier
                            .padding(16.dp)
                            .align(Alignment.BottomEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        SubmenuView(submenu, expanded, isLandscape, onClick)
                        FabView(properties, submenu, onClick, expanded)
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .align(Alignment.BottomEnd),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        SubmenuView(submenu, expanded, isLandscape, onClick)
                        FabView(properties, submenu, onClick, expanded)
                    }
                }
            }
        }
    }
}

@Composable
fun FabView(
    properties: FabProperties,
    submenu: List<FabProperties>,
    onClick: (FabProperties) -> Unit,
    expanded: MutableState<Boolean>
) {
    val modifier = Modifier.testTag(properties.testTag)
    // With an empty submenu, a tap goes straight to onClick with this button's properties. With a
    // non-empty submenu, a tap only toggles `expanded` and never calls onClick. For example, with
    // two items the first tap opens the menu and the second closes it.
    FloatingActionButton({ if (submenu.isEmpty()) onClick.invoke(properties) else { expanded.value = !expanded.value } }, modifier) {
        Icon(properties.icon, stringResource(properties.contentDescriptionId))
    }
}

@Composable
fun SubmenuView(
    submenu: List<FabProperties>,
    expanded: MutableState<Boolean>,
    isLandscape: State<Boolean>,
    onClick: (FabProperties) -> Unit
) {
    // An empty list composes nothing here, which matches FabView's direct-click path for that
    // case.
    if (submenu.isNotEmpty()) {
        AnimatedVisibility(
            visible = expanded.value,
            enter = fadeIn() + (if (isLandscape.value) expandHorizontally() else expandVertically()),
            exit = fadeOut() + (if (isLandscape.value) shrinkHorizontally() else shrinkVertically())
        ) {
            if (isLandscape.value) {
                LazyRow(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.Bottom) {
                    // Items are indexed by position and given no keys, so each index reads its own
                    // FabProperties from the list.
                    items(submenu.size) {
                        val properties = submenu[it]
                        // In landscape each entry stacks its label above its button, with a 16dp
                        // gap between them.
                        Column(
                            modifier = Modifier.padding(end = 16.dp, bottom = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            SubmenuItem(onClick, isLandscape, properties)
                        }
                    }
                }
            } else {
                LazyColumn(modifier = Modifier.wrapContentSize(), horizontalAlignment = Alignment.End) {
                    items(submenu.size) {
                        val properties = submenu[it]
                        // In portrait each entry places its label to the left of its button, with
                        // an 8dp gap between them.
                        Row(
                            modifier = Modifier.padding(end = 4.dp, bottom = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            SubmenuItem(onClick, isLandscape, properties)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun SubmenuItem(
    onClick: (FabProperties) -> Unit,
    isLandscape: State<Boolean>,
    properties: FabProperties
) {
    // Only the label is rotated, by 60 degrees counter-clockwise, and only in landscape. The
    // rotate modifier changes how the label is drawn but not the space it is measured to take.
    val modifier = if (isLandscape.value) Modifier.rotate(-60f) else Modifier
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.inverseSurface)
    ) {
        // The visible label reuses the string resource that also serves as the icon's content
        // description.
        Text(stringResource(properties.contentDescriptionId), modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
    }
    // A submenu button passes its own properties to onClick but leaves `expanded` unchanged, so
    // the menu stays open after a choice.
    FloatingActionButton(
        { onClick(properties) },
        modifier = Modifier
            .testTag(properties.testTag)
            .size(48.dp)
    ) {
        Icon(properties.icon, stringResource(properties.contentDescriptionId))
    }
}
