/*
 * Theme choices, which the settings list in this declaration order.
 */
package com.fenletix.android.ui.compose.theme

/**
 * Selectable application theme. DEFAULT follows the system night setting; it stays first, because
 * Preferences falls back to the first constant.
 */
enum class Theme {
	DEFAULT,
	LIGHT,
	DARK
}
