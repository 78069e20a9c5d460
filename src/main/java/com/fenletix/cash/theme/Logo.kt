/*
 * Builds the 108 by 108 logo as a vector image on first use and keeps it in a file-level variable,
 * so later calls return the same ImageVector without building it again. The builder draws four
 * paths in order, and each later path paints over the earlier ones: a red rounded square, a
 * translucent black shape, a black glyph, then a white glyph. The white glyph starts 2 units up
 * and left of the black one, so the black copy shows as an offset edge below and to the right of
 * the white.
 */
package com.fenletix.cash.theme

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first call to Logo finishes building; after that it holds the built vector, which
 * every later call returns.
 */
private var _logo: ImageVector? = null

/**
 * Declared as an extension on Icons so it is called like the Material icon sets; the elvis
 * operator skips the whole builder once the cached value is set.
 */
fun Icons.Logo(): ImageVector {
	return _logo ?: ImageVector.Builder(
			name = "Logo",
			defaultWidth = 108.dp,
			defaultHeight = 108.dp,
			viewportWidth = 108f,
			viewportHeight = 108f)
			.apply {
				// Red background square with corners of radius 12.75: each edge runs from 12.75 to
				// 95.25, so 12.75 + 82.5 + 12.75 = 108 fills the viewport; the stroke colour has
				// zero alpha, so no outline is visible.
				path(
						fill = SolidColor(Color(0xFFC83737)),
						fillAlpha = 1.0f,
						stroke = SolidColor(Color(0x00000000)),
						strokeAlpha = 1.0f,
						strokeLineWidth = 1.07999f,
						strokeLineCap = StrokeCap.Butt,
						strokeLineJoin = StrokeJoin.Miter,
						strokeLineMiter = 4f,
						pathFillType = PathFillType.EvenOdd) {
					moveTo(12.75f, 0f)
					lineTo(95.25f, 0f)
					// Each arc has its sweep flag set to true and turns one corner, here from the
					// end of the top edge (95.25, 0) down to the start of the right edge (108,
					// 12.75).
					arcTo(12.75f, 12.75f, 0f, false, true, 108f, 12.75f)
					lineTo(108f, 95.25f)
					arcTo(12.75f, 12.75f, 0f, false, true, 95.25f, 108f)
					lineTo(12.75f, 108f)
					arcTo(12.75f, 12.75f, 0f, false, true, 0f, 95.25f)
					lineTo(0f, 12.75f)
					arcTo(12.75f, 12.75f, 0f, false, true, 12.75f, 0f)
					close()
				}
				// Black at about 21% alpha, so the red beneath shows through darker; the first
				// relative move starts from the origin, so it lands at (58.44, 25.04).
				path(
						fill = SolidColor(Color(0xFF000000)),
						fillAlpha = 0.21474643f,
						strokeAlpha = 1.0f,
						strokeLineWidth = 1.07999f,
						strokeLineCap = StrokeCap.Butt,
						strokeLineJoin = StrokeJoin.Miter,
						strokeLineMiter = 4f,
						pathFillType = PathFillType.EvenOdd) {
					moveToRelative(58.44f, 25.04f)
					curveToRelative(0f, 0f, 48.1f, 37.35f, 49.56f, 38.67f)
					curveToRelative(0.07f, -0.01f, 0.01f, 31.54f, 0.01f, 31.54f)
					// Trace: (58.44, 25.04) plus (49.56, 38.67) gives (108, 63.71); plus (0.01,
					// 31.54) gives (108.01, 95.25); plus (-12.75, 12.75) gives (95.26, 108), so
					// this curve follows the square's bottom-right corner.
					curveToRelative(-0.13f, 7.06f, -5.69f, 12.75f, -12.75f, 12.75f)
					lineToRelative(-9.71f, -0.23f)
					curveToRelative(-56.41f, -36.23f, 4.58f, 2.63f, -51.58f, -33.71f)
					curveToRelative(-3.22f, -3.56f, 8.59f, -9.91f, 9.32f, -9.47f)
					curveToRelative(2.12f, 1.29f, 14.07f, 8.11f, 18.12f, 9.29f)
					curveToRelative(6.02f, 1.75f, 5.28f, -6.23f, 5.31f, -6.21f)
					lineTo(39.54f, 51.46f)
					curveToRelative(1.45f, -2.36f, 18.9f, -26.41f, 18.9f, -26.41f)
					close()
				}
				// Black glyph drawn before the white one, starting at (66.67, 68.91), 2 units
				// right and down of the white glyph's start, so the part left uncovered reads as a
				// shadow.
				path(
						fill = SolidColor(Color(0xFF000000)),
						fillAlpha = 1.0f,
						strokeAlpha = 1.0f,
						strokeLineWidth = 1.50031f,
						strokeLineCap = StrokeCap.Butt,
						strokeLineJoin = StrokeJoin.Miter,
						strokeLineMiter = 4f,
						pathFillType = PathFillType.NonZero) {
					moveToRelative(66.67f, 68.91f)
					quadToRelative(0f, -1.53f, -0.6f, -2.69f)
					quadToRelative(-0.56f, -1.2f, -1.86f, -2.18f)
					quadToRelative(-1.25f, -0.98f, -3.34f, -1.78f)
					quadToRelative(-2.04f, -0.84f, -4.97f, -1.63f)
					quadToRelative(-4.69f, -1.31f, -8.54f, -2.76f)
					quadToRelative(-3.85f, -1.45f, -6.59f, -3.38f)
					quadToRelative(-2.69f, -1.93f, -4.18f, -4.47f)
					quadToRelative(-1.49f, -2.58f, -1.49f, -6.1f)
					quadToRelative(0f, -3.09f, 1.35f, -5.63f)
					quadToRelative(1.35f, -2.58f, 3.81f, -4.47f)
					quadToRelative(2.46f, -1.89f, 5.94f, -3.05f)
					quadToRelative(3.48f, -1.16f, 7.75f, -1.49f)
					// Absolute point; every relative command after it measures from (53.95,
					// 21.47).
					lineTo(53.95f, 21.47f)
					lineToRelative(7.43f, 0f)
					lineToRelative(0f, 7.88f)
					quadToRelative(4.18f, 0.44f, 7.52f, 1.78f)
					quadToRelative(3.34f, 1.34f, 5.66f, 3.52f)
					quadToRelative(2.37f, 2.14f, 3.62f, 5.09f)
					quadToRelative(1.3f, 2.91f, 1.3f, 6.54f)
					lineToRelative(-12.91f, 0f)
					quadToRelative(0f, -4.4f, -2.55f, -6.65f)
					quadToRelative(-2.55f, -2.29f, -6.92f, -2.29f)
					quadToRelative(-2.37f, 0f, -4.13f, 0.51f)
					quadToRelative(-1.72f, 0.47f, -2.83f, 1.38f)
					quadToRelative(-1.11f, 0.87f, -1.67f, 2.07f)
					quadToRelative(-0.51f, 1.2f, -0.51f, 2.62f)
					quadToRelative(0f, 1.42f, 0.51f, 2.54f)
					quadToRelative(0.56f, 1.09f, 1.81f, 2.03f)
					quadToRelative(1.3f, 0.94f, 3.39f, 1.82f)
					quadToRelative(2.09f, 0.84f, 5.2f, 1.71f)
					quadToRelative(4.69f, 1.38f, 8.5f, 2.87f)
					quadToRelative(3.81f, 1.45f, 6.5f, 3.41f)
					quadToRelative(2.74f, 1.93f, 4.18f, 4.5f)
					quadToRelative(1.49f, 2.54f, 1.49f, 6.03f)
					quadToRelative(0f, 3.2f, -1.35f, 5.78f)
					quadToRelative(-1.35f, 2.54f, -3.85f, 4.4f)
					quadToRelative(-2.51f, 1.85f, -6.04f, 2.98f)
					quadToRelative(-3.53f, 1.09f, -7.89f, 1.42f)
					lineToRelative(0f, 7.12f)
					lineToRelative(-7.38f, 0f)
					lineToRelative(0f, -7.12f)
					quadToRelative(-3.95f, -0.29f, -7.66f, -1.34f)
					quadToRelative(-3.71f, -1.09f, -6.59f, -3.12f)
					quadToRelative(-2.83f, -2.03f, -4.55f, -5.12f)
					quadToRelative(-1.72f, -3.12f, -1.72f, -7.48f)
					lineToRelative(12.95f, 0f)
					quadToRelative(0f, 2.62f, 0.97f, 4.4f)
					quadToRelative(0.97f, 1.74f, 2.51f, 2.8f)
					quadToRelative(1.58f, 1.02f, 3.57f, 1.45f)
					quadToRelative(2.0f, 0.44f, 4.09f, 0.44f)
					quadToRelative(4.97f, 0f, 7.52f, -1.82f)
					quadToRelative(2.55f, -1.82f, 2.55f, -4.69f)
					close()
				}
				// White glyph painted last, on top of everything, starting at (64.67, 66.91) with
				// the same curves as the black path.
				path(
						fill = SolidColor(Color(0xFFffffff)),
						fillAlpha = 1.0f,
						strokeAlpha = 1.0f,
						strokeLineWidth = 1.50031f,
						strokeLineCap = StrokeCap.Butt,
						strokeLineJoin = StrokeJoin.Miter,
						strokeLineMiter = 4f,
						pathFillType = PathFillType.NonZero) {
					moveToRelative(64.67f, 66.91f)
					quadToRelative(0f, -1.53f, -0.6f, -2.69f)
					quadToRelative(-0.56f, -1.2f, -1.86f, -2.18f)
					quadToRelative(-1.25f, -0.98f, -3.34f, -1.78f)
					quadToRelative(-2.04f, -0.84f, -4.97f, -1.63f)
					quadToRelative(-4.69f, -1.31f, -8.54f, -2.76f)
					quadToRelative(-3.85f, -1.45f, -6.59f, -3.38f)
					quadToRelative(-2.69f, -1.93f, -4.18f, -4.47f)
					quadToRelative(-1.49f, -2.58f, -1.49f, -6.1f)
					quadToRelative(0f, -3.09f, 1.35f, -5.63f)
					quadToRelative(1.35f, -2.58f, 3.81f, -4.47f)
					quadToRelative(2.46f, -1.89f, 5.94f, -3.05f)
					quadToRelative(3.48f, -1.16f, 7.75f, -1.49f)
					lineToRelative(0f, -7.81f)
					lineToRelative(7.43f, 0f)
					lineToRelative(0f, 7.88f)
					quadToRelative(4.18f, 0.44f, 7.52f, 1.78f)
					quadToRelative(3.34f, 1.34f, 5.66f, 3.52f)
					quadToRelative(2.37f, 2.14f, 3.62f, 5.09f)
					quadToRelative(1.3f, 2.91f, 1.3f, 6.54f)
					lineToRelative(-12.91f, 0f)
					quadToRelative(0f, -4.4f, -2.55f, -6.65f)
					quadToRelative(-2.55f, -2.29f, -6.92f, -2.29f)
					quadToRelative(-2.37f, 0f, -4.13f, 0.51f)
					quadToRelative(-1.72f, 0.47f, -2.83f, 1.38f)
					quadToRelative(-1.11f, 0.87f, -1.67f, 2.07f)
					quadToRelative(-0.51f, 1.2f, -0.51f, 2.62f)
					quadToRelative(0f, 1.42f, 0.51f, 2.54f)
					quadToRelative(0.56f, 1.09f, 1.81f, 2.03f)
					quadToRelative(1.3f, 0.94f, 3.39f, 1.82f)
					quadToRelative(2.09f, 0.84f, 5.2f, 1.71f)
					quadToRelative(4.69f, 1.38f, 8.5f, 2.87f)
					quadToRelative(3.81f, 1.45f, 6.5f, 3.41f)
					quadToRelative(2.74f, 1.93f, 4.18f, 4.5f)
					quadToRelative(1.49f, 2.54f, 1.49f, 6.03f)
					quadToRelative(0f, 3.2f, -1.35f, 5.78f)
					quadToRelative(-1.35f, 2.54f, -3.85f, 4.4f)
					quadToRelative(-2.51f, 1.85f, -6.04f, 2.98f)
					quadToRelative(-3.53f, 1.09f, -7.89f, 1.42f)
					lineToRelative(0f, 7.12f)
					// These two absolute points give a vertical step of 88.53 - 81.41 = 7.12
					// units, the same length as the relative vertical steps in the black path.
					lineTo(51.02f, 88.53f)
					lineTo(51.02f, 81.41f)
					quadTo(47.08f, 81.12f, 43.36f, 80.06f)
					quadTo(39.65f, 78.97f, 36.77f, 76.94f)
					quadTo(33.94f, 74.91f, 32.22f, 71.82f)
					quadTo(30.5f, 68.69f, 30.5f, 64.33f)
					lineToRelative(12.95f, 0f)
					quadToRelative(0f, 2.62f, 0.97f, 4.4f)
					quadToRelative(0.97f, 1.74f, 2.51f, 2.8f)
					quadToRelative(1.58f, 1.02f, 3.57f, 1.45f)
					quadToRelative(2.0f, 0.44f, 4.09f, 0.44f)
					quadToRelative(4.97f, 0f, 7.52f, -1.82f)
					quadToRelative(2.55f, -1.82f, 2.55f, -4.69f)
					close()
				}
			}
			.build()
			.also {
				// Stores the built vector so later calls return it; also returns it unchanged as
				// the function result.
				_logo = it
			}
}
