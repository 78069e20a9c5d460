/*
 * Lays out form content in a padded, full-width column that scrolls vertically. The content
 * receives a ColumnFormContent built from the enclosing FormContent and the column scope.
 */
package com.fenletix.android.ui.compose.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FormContent.PlainColumnForm(
    content: @Composable ColumnFormContent.() -> Unit
) {
    // The scroll position is remembered, so it survives recomposition.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColumnFormContent(this@PlainColumnForm, this).content()
    }
}
