package com.fenletix.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletix.android.ui.compose.theme.getPremium

/**
 * Renders a badge with a shadow, colored background and text content.
 *
 * @param text the text of the badge
 * @param modifier optional [Modifier] for this badge
 * @param color the color of the badge
 * @param textColor the text color of the badge
 */
@Composable
fun Badge(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = MaterialTheme.colorScheme.getPremium().color,
	textColor: Color = MaterialTheme.colorScheme.getPremium().onColor
) {
	// The shadow uses its default rectangular shape, so its corners stay square while the
	// background fill is rounded at 5dp.
	Column(
		modifier = modifier
			.shadow(2.dp)
			.background(color, RoundedCornerShape(5.dp))
	) {
		// Padding is on the text inside the colored background, so the badge is the text plus 5dp
		// per side horizontally and 2dp vertically.
		Text(
			text = text,
			modifier = Modifier
				.padding(horizontal = 5.dp, vertical = 2.dp),
			color = textColor,
			fontSize = 10.sp,
			fontWeight = FontWeight.Bold
		)
	}
}
