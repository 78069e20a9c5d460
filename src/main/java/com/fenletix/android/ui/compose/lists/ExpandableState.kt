package com.fenletix.android.ui.compose.lists

/**
 * How the groups of a grouped list expand and collapse, and which are expanded while nothing is
 * stored.
 */
enum class ExpandableState {
	/** Groups cannot be collapsed; every item is shown */
	NON_EXPANDABLE,
	/** A single group starts expanded, several start collapsed */
	SINGLE_COLLAPSED,
	/** Every group starts expanded */
	SINGLE_EXPANDED,
	/** Only the first group starts expanded */
	EACH_COLLAPSED_FIRST,
	/** Only the last group starts expanded */
	EACH_COLLAPSED_LAST,
	/** Every group starts expanded */
	EXPANDED,
	/** Only the first group starts expanded */
	FIRST_EXPANDED
}
