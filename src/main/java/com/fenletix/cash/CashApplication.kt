/*
 * Gives each plugin a field on the application object; Hilt's generated base class fills the
 * fields when the application is created, and the class has no code beyond them.
 */
package com.fenletix.cash

import com.fenletix.android.auth.AuthPlugin
import com.fenletix.android.feature.cash.BoardCashPlugin
import com.fenletix.android.feature.contacts.ContactsPlugin
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.network.NetworkPlugin
import com.fenletix.android.units.UnitsPlugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.help.HelpPlugin
import com.fenletix.logbook.feature.ratings.RatingPlugin
import com.fenletix.logbook.feature.synchronization.SynchronizationPlugin
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application: injection builds and registers every plugin before BaseApplication starts.
 */
@HiltAndroidApp
open class CashApplication : Hilt_CashApplication() {
    /**
     * Every field here is lateinit, so reading one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cashAppPlugin: ApplicationPlugin

    @Inject
    lateinit var billingPlugin: BillingPlugin

    @Inject
    lateinit var boardCashPlugin: BoardCashPlugin

    @Inject
    lateinit var contactsPlugin: ContactsPlugin

    @Inject
    lateinit var helpPlugin: HelpPlugin

    @Inject
    lateinit var authPlugin: AuthPlugin

    @Inject
    lateinit var unitsPlugin: UnitsPlugin

    @Inject
    lateinit var networkPlugin: NetworkPlugin

    @Inject
    lateinit var fsPlugin: FsPlugin

    @Inject
    lateinit var synchronizationPlugin: SynchronizationPlugin

    @Inject
    lateinit var ratingPlugin: RatingPlugin
}
