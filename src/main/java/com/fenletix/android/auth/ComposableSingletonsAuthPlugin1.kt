package com.fenletix.android.auth

import androidx.compose.runtime.Composer
import com.fenletix.android.ui.compose.main.ScreenContext
import com.fenletix.logbook.feature.settings.api.MutableStatesStore
import kotlin.jvm.functions.Function4

/**
 * Adapts the settings-button screen to the four-argument composable shape.
 */
object `ComposableSingletons$AuthPluginKt$1` : Function4<ScreenContext, MutableStatesStore, Composer, Int, Unit> {
    override fun invoke(screenContext: ScreenContext, store: MutableStatesStore, composer: Composer, changed: Int) {
        // Only the bits selected by 14 (0b1110) of the change flags are passed on.
        SettingsButton(screenContext, null, composer, changed and 14)
    }
}
