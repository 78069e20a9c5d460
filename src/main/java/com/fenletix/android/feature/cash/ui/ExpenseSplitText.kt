/*
 * Turns a split option into its display label by resolving the option's string resource against
 * the given Android context.
 */
package com.fenletix.android.feature.cash.ui

import android.content.Context
import com.fenletix.android.feature.cash.model.Split

class ExpenseSplitText(private val context: Context) : Function1<Split, String> {
    override operator fun invoke(split: Split): String {
        // Shows each split as its localized string resource from textId.
        return context.getString(split.textId)
    }
}
