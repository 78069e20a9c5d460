/*
 * Draws one list row from start to end: an optional leading icon, an optional checkbox, a bold
 * title with up to two smaller lines under it, an indicator, up to three icon buttons and any
 * extra row content. The second ListItem renames its arguments and forwards them to the first. Any
 * button that has a click action is drawn by ListItemButton. Test tags such as TITLE, CHECKBOX and
 * BUTTON_1 mark each part for lookup in UI tests.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The text column takes all the width the fixed-size parts leave, so a long title wraps instead of
 * pushing the buttons off the row. The checkbox appears only when onChecked is given, and
 * isChecked is read only then.
 */
@Composable
fun ListItem(
    title: String,
    modifier: Modifier = Modifier,
    extra: String? = null,
    icon: (@Composable () -> Unit)? = null,
    line1: String? = null,
    line2: String? = null,
    indicatorText: String? = null,
    indicator: @Composable RowScope.() -> Unit = {
        if (indicatorText != null) {
            // The default indicator shows indicatorText in the large title style with an 8dp gap
            // before it, and draws nothing when indicatorText is null. A caller-supplied indicator
            // replaces this default, so indicatorText is then shown only if that lambda uses it.
            Text(
                text = indicatorText,
                modifier = Modifier.testTag("INDICATOR").padding(start = 8.dp),
                style = MaterialTheme.typography.titleLarge
            )
        }

    },
    isSelected: Boolean = false,
    isChecked: Boolean = false,
    onChecked: ((Boolean) -> Unit)? = null,
    button1: Pair<ImageVector, (() -> Unit)?>? = null,
    button2: Pair<ImageVector, (() -> Unit)?>? = null,
    button3: Pair<ImageVector, (() -> Unit)?>? = null,
    additional: (@Composable RowScope.() -> Unit)? = null,
) {
    // The transparent surface lets the parent's background show through while giving children
    // onBackground as their content color.
    Surface(color = Color.Transparent, contentColor = MaterialTheme.colorScheme.onBackground) {
        // IntrinsicSize.Min sizes the height to the smallest that fits the content, and the
        // caller's modifier is chained after it.
        Box(
            modifier = Modifier.height(IntrinsicSize.Min).then(modifier),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 8.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.invoke()
                // Setting the minimum interactive size to unspecified drops the 48dp touch-target
                // padding Material adds around the checkbox, which keeps the row compact.
                onChecked?.let { onCheckedChange ->
                    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
                        Checkbox(
                            checked = isChecked,
                            onCheckedChange = { onCheckedChange(it) },
                            modifier = Modifier.padding(0.dp).testTag("CHECKBOX"),
                            enabled = true
                        )
                    }
                }
                Column(
                    modifier = Modifier.padding(
                        start = when {
                            // With neither icon nor onChecked, the title starts right at the row's
                            // 8dp padding. Otherwise it starts a further 8dp in, leaving a gap
                            // after the icon or checkbox.
                            icon == null && onChecked == null -> 0.dp
                            else -> 8.dp
                        }
                    ).weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is always drawn. line1 and line2 are drawn only when they are
                    // non-null and not blank, so "" or "  " leaves no empty gap.
                    Text(text = title ?: "", style = LocalTextStyle.current.copy(fontWeight = FontWeight.Bold)
                         , modifier = Modifier.testTag("TITLE"))
                    (line1?.takeIf { it.isNotBlank() })?.let { text -> Text(text = text, style = LocalTextStyle.current, modifier = Modifier.testTag("LINE_1")) }
                    (line2?.takeIf { it.isNotBlank() })?.let { text -> Text(text = text, style = LocalTextStyle.current, modifier = Modifier.testTag("LINE_2")) }
                }
                indicator()
                // A pair with an action becomes a clickable ListItemButton tagged BUTTON_1,
                // BUTTON_2 or BUTTON_3. With a null action, only the bare icon is drawn, with no
                // click handling, no tag and no start padding.
                button1?.let { (icon, action) ->
                    when {
                        action != null -> ListItemButton(icon, "BUTTON_1", action)
                        else           -> Icon(icon, "")
                    }
                }
                button2?.let { (icon, action) ->
                    when {
                        action != null -> ListItemButton(icon, "BUTTON_2", action)
                        else           -> Icon(icon, "")
                    }
                }
                button3?.let { (icon, action) ->
                    when {
                        action != null -> ListItemButton(icon, "BUTTON_3", action)
                        else           -> Icon(icon, "")
                    }
                }
                // Passing this gives the extra content the same RowScope, so it can use Row
                // modifiers such as weight, and it sits after the buttons.
                additional?.invoke(this)
            }
        }
    }
}

/**
 * Call form with the names of the Material list item: the headline (headlineContent or headline)
 * becomes the title, the overline and supporting texts the two lines, the actions and the trailing
 * content the three buttons and the leading content the icon.
 */
@Composable
fun ListItem(
    headlineContent: String? = null,
    headline: String? = null,
    modifier: Modifier = Modifier,
    supportingContent: String? = null,
    overlineContent: String? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    primaryAction: Pair<ImageVector, (() -> Unit)?>? = null,
    secondaryAction: Pair<ImageVector, (() -> Unit)?>? = null,
    trailingContent: Pair<ImageVector, (() -> Unit)?>? = null,
    isSelected: Boolean = false,
) = ListItem(
    title = headlineContent ?: headline.orEmpty(),
    modifier = modifier,
    icon = leadingContent,
    line1 = overlineContent,
    line2 = supportingContent,
    isSelected = isSelected,
    button1 = primaryAction,
    button2 = secondaryAction,
    button3 = trailingContent
)

/**
 * Draws a 36dp square outlined button with 5dp corners. Zero content padding leaves the whole
 * square for the icon. Because padding comes before size, the 8dp start gap lies outside the 36dp
 * square.
 */
@Composable
fun ListItemButton(icon: ImageVector, tag: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.testTag(tag).padding(start = 8.dp).size(36.dp),
        enabled = true,
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.outlinedButtonColors(),
        contentPadding = PaddingValues(0.dp)) {
        Icon(icon, "")
    }
}
