/*
 * Draws a full-screen startup view: a logo centered on a primary-container surface, with a
 * bottom-anchored column holding a title, a padded spacer text, a status message and a progress
 * bar. Callers pass style transforms that receive the theme's headlineLarge and titleLarge styles
 * and return adjusted ones. The sign of progress decides whether the bar is determinate or
 * indeterminate.
 */
package com.fenletix.android.splash_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * A progress of exactly 0f still gives a determinate, empty bar, because only values below zero
 * switch modes.
 */
@Composable
fun StartupTemplate(
    logo: ImageVector,
    title: String,
    titleStyle: ((TextStyle) -> TextStyle),
    subtitleStyle: ((TextStyle) -> TextStyle),
    progress: Float,
    message: String,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.primaryContainer) {
        // Both children set their own alignment, so the logo centers on the whole screen and the
        // column sits at the bottom; on short screens they can overlap.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Image(
                painter = rememberVectorPainter(logo),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                alpha = 1f
            )
            Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter) ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = title,
                    style = titleStyle(MaterialTheme.typography.headlineLarge),
                )
                // Its padding sets the gap: 8dp below the title and 64dp above the message.
                Text(
                    text = "",
                    modifier = Modifier.padding(top = 8.dp, bottom = 64.dp),
                    style = subtitleStyle(MaterialTheme.typography.titleLarge),
                )
                Text(text = message)
                // A negative progress shows an indeterminate indicator
                if (progress >= 0f) {
                    // The lambda is read when the bar is drawn, and a new progress value arrives
                    // through recomposition.
                    LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().height(height = 8.dp), strokeCap = StrokeCap.Square)
                } else {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(height = 8.dp), strokeCap = StrokeCap.Square)
                }
            }
        }
    }
}
