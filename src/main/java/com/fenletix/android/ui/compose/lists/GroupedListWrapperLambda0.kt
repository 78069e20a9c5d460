package com.fenletix.android.ui.compose.lists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.android.ui.compose.model.FabProperties

/** Restarts [GroupedListWrapper] with the captured arguments when its recompose scope is invalidated. */
class GroupedListWrapperLambda0(
    val screenContext: ScreenContext,
    val title: String,
    val items: List<*>,
    val topContent: Function2<*, *, *>,
    val groupKey: Function1<*, *>,
    val itemKey: Function1<*, *>,
    val groupLabel: Function1<*, *>,
    val itemLabel: Function1<*, *>,
    val selected: GroupedHolder?,
    val expandableState: ExpandableState,
    val fab: FabProperties?,
    val secondaryFab: FabProperties?,
    val enabled: Boolean,
    val visible: Boolean,
    val onItemClick: Function1<*, *>,
    val onItemLongClick: Function1<*, *>,
    val onSelectionChange: Function1<*, *>,
    val itemFilter: Function1<*, *>,
    val selectedItems: List<*>,
    val emptyContent: Function2<*, *, *>,
    val groupContent: Function3<*, *, *, *>,
    val itemContent: ComposableLambda,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        // The force argument is never read. Or-ing 1 sets the force bit, so the restarted call
        // runs its body instead of skipping.
        val flags = updateChangedFlags(changed or 1)
        // Four masks are needed because one Int holds change state for only part of the
        // parameters. All four must be passed in order so each matches its argument positions.
        val flags1 = updateChangedFlags(changed1)
        val flags2 = updateChangedFlags(changed2)
        val flags3 = updateChangedFlags(changed3)
        // topContent comes right after items here. Moving it would shift every later argument
        // against the masks.
        GroupedListWrapper(screenContext, title, items, topContent, groupKey, itemKey, groupLabel, itemLabel, selected,
            expandableState, fab, secondaryFab, enabled, visible, onItemClick, onItemLongClick, onSelectionChange,
            itemFilter, selectedItems, emptyContent, groupContent, itemContent, composer, flags, flags1, flags2, flags3)
    }
}
