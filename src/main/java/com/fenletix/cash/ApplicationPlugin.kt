/*
 * Plugin for cash groups that wires itself into shared registries as soon as it is constructed. It
 * registers app metadata, navigation routes, the start page, a menu entry, appearance settings,
 * billing products, member lookups for the cash board and a usage query for people. prepare then
 * hooks into every ContactsPlugin, so that merging two people also moves their cash-group
 * memberships. cleanup does nothing. All of this writes global registries, so constructing the
 * plugin a second time repeats the same registrations.
 */
package com.fenletix.cash

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.compose.ui.res.stringResource
import com.fenletix.android.feature.cash.BoardCashRegistry
import com.fenletix.android.feature.cash.ui.BoardCashReference
import com.fenletix.android.feature.contacts.ContactsPlugin
import com.fenletix.android.feature.contacts.realm.Person
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.registerUsageQuery
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.splash_screen.StartupActivity
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.ui.compose.UiPreferences
import com.fenletix.android.ui.compose.main.MenuViewModel
import com.fenletix.android.ui.compose.main.StartPage
import com.fenletix.android.ui.compose.navigation.NavigationGraph
import com.fenletix.android.ui.compose.theme.Theme
import com.fenletix.cash.realm.CashGroup
import com.fenletix.cash.ui.CashGroupListReference
import com.fenletix.cash.ui.CashGroupReference
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.settings.api.PreferenceOptionsView
import com.fenletix.logbook.feature.settings.api.PreferenceSwitchView
import com.fenletix.logbook.feature.settings.api.SettingsApi
import com.fenletix.logbook.feature.settings.api.SettingsReference
import com.fenletix.logbook.feature.settings.api.SettingsScreen
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * The app's own plugin: its registry values, routes, start page, startup view and the cash-group
 * schema.
 */
class ApplicationPlugin(private val context: Context) : Plugin, PluginPrepare, RealmPlugin {

    /**
     * Through this plugin, only CashGroup joins the Realm schema.
     */
    override val schema: Set<KClass<out TypedRealmObject>> = setOf(CashGroup::class)

    init {
        AppRegistry.splashScreenActivity = StartupActivity::class
        AppRegistry.ic_launcher = R.drawable.ic_launcher
        AppRegistry.ic_launcher_simple = R.drawable.ic_launcher_simple
        AppRegistry.packageName = context.packageName
        AppRegistry.applicationName = context.getString(R.string.app_name)
        // Flags 0 asks for no extra package info, and toInt keeps only the low 32 bits of the long
        // version code.
        AppRegistry.versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
        // The infix and binds tighter than !=, so this tests the debuggable bit of the flags.
        AppRegistry.DEBUG = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        PersistenceHelper.internalVersion = 1
        StartupActivity.mainActivityReference = MainActivity::class
        StartupActivity.StartupView = startupTheme
        // Every CashProduct entry is offered for billing.
        BillingPlugin.products = CashProduct.entries
        NavigationGraph.graph[CashGroupListReference::class] = cashGroupListRoute
        NavigationGraph.graph[CashGroupReference::class] = cashGroupFormRoute
        NavigationGraph.graph[SettingsReference::class] = { SettingsScreen() }
        StartPage.register(CashGroupListReference) { cashGroupListEntry(this, it) }
        // The menu item is registered under the fully qualified name of BoardCashReference; the !!
        // throws only if the class has no qualified name.
        MenuViewModel.register(BoardCashReference::class.qualifiedName!!, editMenuItem)
        // The appearance settings, read by the theme and keep-screen-on view models
        SettingsApi.addItemTo(R.string.preferences_category_appearance, 100) {
            // Theme.entries keeps declaration order, so DEFAULT is the first option.
            PreferenceOptionsView(title = stringResource(R.string.preferences_theme_title), preference = UiPreferences.SelectedTheme,
                options = Theme.entries, textGetter = { context.getString(when (it) {
                    Theme.DEFAULT -> R.string.theme_default
                    Theme.LIGHT -> R.string.theme_light
                    Theme.DARK -> R.string.theme_dark
                }) })
        }
        SettingsApi.addItemTo(R.string.preferences_category_appearance, 110) {
            PreferenceSwitchView(null, stringResource(R.string.preferences_screen_always_on_title),
                stringResource(R.string.preferences_screen_always_on_desc), null, UiPreferences.ScreenAlwaysOn)
        }
        // A cash group's board lists the group's members
        BoardCashRegistry.boardCashPeopleFetcher = { helper, cash -> members(helper, cash?.groupType, cash?.groupId) }
        // These are the same members as in the fetcher above, reduced to their origin ids as
        // UUIDs; toSet drops repeats.
        BoardCashRegistry.boardCashPeopleIdFetcher = { helper, cash ->
            members(helper, cash?.groupType, cash?.groupId).map { it.originId.toUUID() }.toSet()
        }
        // A person who is a member of a cash group is in use
        Person::class.registerUsageQuery { person -> query<CashGroup>("ANY memberOriginIds == $0 AND deletedAt == nil", person.originId) }
    }

    /** Merging people moves their cash-group memberships to the person that is kept. */
    override suspend fun prepare() {
        // If no ContactsPlugin is registered, no hook is installed.
        AppRegistry.plugins.filterIsInstance<ContactsPlugin>().forEach { contacts ->
            val previous = contacts.replacePerson
            // The previous handler runs first, then both ids are resolved to origin ids; if either
            // person is not found, the groups stay as they were. Example: with old O and kept K,
            // members [O, X] become [X, K] and [O, K] become [K].
            contacts.replacePerson = { oldId, keptId ->
                previous(oldId, keptId)
                val old = query<Person>("id == $0", oldId.toRealmUUID()).first().find()?.originId
                val kept = query<Person>("id == $0", keptId.toRealmUUID()).first().find()?.originId
                if (old != null && kept != null)
                    query<CashGroup>("ANY memberOriginIds == $0", old).find().forEach { group ->
                        group.memberOriginIds.removeAll { it == old }
                        // This check keeps the kept person from appearing twice when they are
                        // already a member.
                        if (kept !in group.memberOriginIds) group.memberOriginIds.add(kept)
                    }
            }
        }
    }

    /**
     * Only groups whose type string equals the simple class name of CashGroup have members. Any
     * other type, a missing group, or a group without member ids gives an empty set, and deleted
     * people are left out.
     */
    private fun members(helper: PersistenceHelper, groupType: String?, groupId: Any?): Set<Person> =
        if (groupType != CashGroup::class.simpleName) emptySet()
        else helper.realm.query<CashGroup>("id == $0", groupId).first().find()?.memberOriginIds?.toList()
            ?.let { ids -> helper.realm.query<Person>("originId IN $0 AND deletedAt == nil", ids).find().toSet() }
            .orEmpty()

    /**
     * Nothing that the constructor registered is undone here.
     */
    override suspend fun cleanup() {
    }
}
