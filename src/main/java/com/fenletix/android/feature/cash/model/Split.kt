/*
 * Enumerates three split modes, each carrying the string resource id of its label.
 */
package com.fenletix.android.feature.cash.model

import com.fenletix.android.feature.cash.R

enum class Split(val textId: Int) {
    EQUALLY(R.string.split_equally),
    ABSOLUTE(R.string.split_absolute),
    PERCENT(R.string.split_percent)
}
