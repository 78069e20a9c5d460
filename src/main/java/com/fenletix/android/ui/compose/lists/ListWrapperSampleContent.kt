/*
 * Holds sample composable slots for a list wrapper: a 48 dp spacer item, info icons, fixed top,
 * bottom and header texts, and an item builder. The builder turns each Triple into a ListItem with
 * delete and chevron actions.
 */
package com.fenletix.android.ui.compose.lists

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver lets this lambda be passed directly as a lazy list item.
 */
val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.fillMaxWidth().height(48.dp))
}

val infoIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Info,
        contentDescription = "")
}

val topText: @Composable () -> Unit = {
    Text(text = "THIS IS TOP")
}

val bottomText: @Composable () -> Unit = {
    Text(text = "THIS IS BOTTOM")
}

val headerText: @Composable () -> Unit = {
    Text(text = "THIS IS HEADER")
}

val leadingIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Info,
        contentDescription = "")
}

val listItemContent: @Composable ListContext<String?>.(Int, Triple<String, String, String?>) -> Unit =
    { _, (first, second) ->
        ListItem(
            headlineContent = first,
            supportingContent = second,
            overlineContent = second.replace("Line ", "").uppercase(),
            primaryAction = Icons.Filled.Delete to {},
            secondaryAction = Icons.Filled.ChevronRight to null,
            leadingContent = leadingIcon
        )
    }
