/*
 * Fills all available space and centres a message in the theme's error colour stating that no
 * start page is defined.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

@Composable
fun MainViewNoStartPage(context: ScreenContext, entry: NavBackStackEntry) {
    // fillMaxSize makes the Box span its whole parent, so Center alignment places the text in the
    // middle.
    Box(modifier = Modifier.fillMaxSize()) {
        Text(
            text = "No start page defined!",
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.error
        )
    }
}
