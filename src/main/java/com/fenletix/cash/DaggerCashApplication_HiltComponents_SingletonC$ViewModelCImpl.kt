/*
 * Maps 24 ViewModel classes to providers that construct them from singleton-scoped dependencies.
 * The constructor creates one SwitchingProvider per class, numbered 0 to 23, and
 * getHiltViewModelMap exposes them keyed by class name. These providers are not wrapped in any
 * cache, so each get() constructs a new ViewModel. Shared dependencies such as PersistenceHelper
 * still come from the singleton component's cached providers, and any of those not built yet are
 * built on that first get().
 */
package com.fenletix.cash

import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import com.fenletix.android.auth.AccountViewModel
import com.fenletix.android.feature.cash.ui.BoardCashViewModel
import com.fenletix.android.feature.cash.ui.ExchangeRateViewModel
import com.fenletix.android.feature.cash.ui.ExpenseListItemViewModel
import com.fenletix.android.feature.cash.ui.ExpenseViewModel
import com.fenletix.android.feature.cash.ui.TransferListItemViewModel
import com.fenletix.android.feature.cash.ui.TransferViewModel
import com.fenletix.android.feature.contacts.ui.PeopleListViewModel
import com.fenletix.android.feature.contacts.ui.PersonFormViewModel
import com.fenletix.android.services.ItemProcessingViewModel
import com.fenletix.android.splash_screen.StartupViewModel
import com.fenletix.android.ui.compose.main.KeepScreenAlwaysOnViewModel
import com.fenletix.android.ui.compose.main.MenuViewModel
import com.fenletix.android.ui.compose.main.ProgressViewModel
import com.fenletix.android.ui.compose.main.SearchViewModel
import com.fenletix.android.ui.compose.main.TitleViewModel
import com.fenletix.android.ui.compose.theme.ThemeViewModel
import com.fenletix.cash.ui.CashGroupFormViewModel
import com.fenletix.cash.ui.CashGroupListViewModel
import com.fenletix.logbook.feature.billing.ui.FeatureViewModel
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel
import com.fenletix.logbook.feature.help.HtmlPageViewModel
import com.fenletix.logbook.feature.ratings.RateDialogViewModel
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider

class `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCImpl` : CashApplication_HiltComponents.ViewModelC {
  /**
   * Each of these fields is set once in the constructor and read by getHiltViewModelMap. None is
   * null once construction has finished.
   */
  var accountViewModelProvider: SwitchingProvider<*>? = null

  var boardCashViewModelProvider: SwitchingProvider<*>? = null

  var cashGroupFormViewModelProvider: SwitchingProvider<*>? = null

  var cashGroupListViewModelProvider: SwitchingProvider<*>? = null

  var exchangeRateViewModelProvider: SwitchingProvider<*>? = null

  var expenseListItemViewModelProvider: SwitchingProvider<*>? = null

  var expenseViewModelProvider: SwitchingProvider<*>? = null

  var featureViewModelProvider: SwitchingProvider<*>? = null

  var htmlPageViewModelProvider: SwitchingProvider<*>? = null

  var itemProcessingViewModelProvider: SwitchingProvider<*>? = null

  var keepScreenAlwaysOnViewModelProvider: SwitchingProvider<*>? = null

  var mainViewModelProvider: SwitchingProvider<*>? = null

  var menuViewModelProvider: SwitchingProvider<*>? = null

  var peopleListViewModelProvider: SwitchingProvider<*>? = null

  var personFormViewModelProvider: SwitchingProvider<*>? = null

  var premiumSubscriptionViewModelProvider: SwitchingProvider<*>? = null

  var progressViewModelProvider: SwitchingProvider<*>? = null

  var rateDialogViewModelProvider: SwitchingProvider<*>? = null

  var searchViewModelProvider: SwitchingProvider<*>? = null

  var startupViewModelProvider: SwitchingProvider<*>? = null

  var themeViewModelProvider: SwitchingProvider<*>? = null

  var titleViewModelProvider: SwitchingProvider<*>? = null

  var transferListItemViewModelProvider: SwitchingProvider<*>? = null

  var transferViewModelProvider: SwitchingProvider<*>? = null

  /**
   * Each id must match its branch in SwitchingProvider.get(); for example, 13 builds
   * PeopleListViewModel. A swapped id would make the map return a ViewModel of the wrong class.
   */
  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`) {
    accountViewModelProvider = SwitchingProvider<AccountViewModel>(singletonCImpl, 0)
    boardCashViewModelProvider = SwitchingProvider<BoardCashViewModel>(singletonCImpl, 1)
    cashGroupFormViewModelProvider = SwitchingProvider<CashGroupFormViewModel>(singletonCImpl, 2)
    cashGroupListViewModelProvider = SwitchingProvider<CashGroupListViewModel>(singletonCImpl, 3)
    exchangeRateViewModelProvider = SwitchingProvider<ExchangeRateViewModel>(singletonCImpl, 4)
    expenseListItemViewModelProvider = SwitchingProvider<ExpenseListItemViewModel>(singletonCImpl, 5)
    expenseViewModelProvider = SwitchingProvider<ExpenseViewModel>(singletonCImpl, 6)
    featureViewModelProvider = SwitchingProvider<FeatureViewModel>(singletonCImpl, 7)
    htmlPageViewModelProvider = SwitchingProvider<HtmlPageViewModel>(singletonCImpl, 8)
    itemProcessingViewModelProvider = SwitchingProvider<ItemProcessingViewModel>(singletonCImpl, 9)
    keepScreenAlwaysOnViewModelProvider = SwitchingProvider<KeepScreenAlwaysOnViewModel>(singletonCImpl, 10)
    mainViewModelProvider = SwitchingProvider<MainViewModel>(singletonCImpl, 11)
    menuViewModelProvider = SwitchingProvider<MenuViewModel>(singletonCImpl, 12)
    peopleListViewModelProvider = SwitchingProvider<PeopleListViewModel>(singletonCImpl, 13)
    personFormViewModelProvider = SwitchingProvider<PersonFormViewModel>(singletonCImpl, 14)
    premiumSubscriptionViewModelProvider = SwitchingProvider<PremiumSubscriptionViewModel>(singletonCImpl, 15)
    progressViewModelProvider = SwitchingProvider<ProgressViewModel>(singletonCImpl, 16)
    rateDialogViewModelProvider = SwitchingProvider<RateDialogViewModel>(singletonCImpl, 17)
    searchViewModelProvider = SwitchingProvider<SearchViewModel>(singletonCImpl, 18)
    startupViewModelProvider = SwitchingProvider<StartupViewModel>(singletonCImpl, 19)
    themeViewModelProvider = SwitchingProvider<ThemeViewModel>(singletonCImpl, 20)
    titleViewModelProvider = SwitchingProvider<TitleViewModel>(singletonCImpl, 21)
    transferListItemViewModelProvider = SwitchingProvider<TransferListItemViewModel>(singletonCImpl, 22)
    transferViewModelProvider = SwitchingProvider<TransferViewModel>(singletonCImpl, 23)
  }

  override
      /**
       * Keys are the same 24 class names as in the activity component's getViewModelKeys, and the
       * two lists must stay in step. The casts to Provider<ViewModel> are unchecked and succeed at
       * run time because of type erasure, so a mismatch only shows up when a ViewModel is used.
       */
      fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(24).put("com.fenletix.android.auth.AccountViewModel",
      accountViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.BoardCashViewModel",
      boardCashViewModelProvider as Provider<ViewModel>).put("com.fenletix.cash.ui.CashGroupFormViewModel",
      cashGroupFormViewModelProvider as Provider<ViewModel>).put("com.fenletix.cash.ui.CashGroupListViewModel",
      cashGroupListViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.ExchangeRateViewModel",
      exchangeRateViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.ExpenseListItemViewModel",
      expenseListItemViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.ExpenseViewModel",
      expenseViewModelProvider as Provider<ViewModel>).put("com.fenletix.logbook.feature.billing.ui.FeatureViewModel",
      featureViewModelProvider as Provider<ViewModel>).put("com.fenletix.logbook.feature.help.HtmlPageViewModel",
      htmlPageViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.services.ItemProcessingViewModel",
      itemProcessingViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.main.KeepScreenAlwaysOnViewModel",
      keepScreenAlwaysOnViewModelProvider as Provider<ViewModel>).put("com.fenletix.cash.MainViewModel",
      mainViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.main.MenuViewModel",
      menuViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.contacts.ui.PeopleListViewModel",
      peopleListViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.contacts.ui.PersonFormViewModel",
      personFormViewModelProvider as Provider<ViewModel>).put("com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel",
      premiumSubscriptionViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.main.ProgressViewModel",
      progressViewModelProvider as Provider<ViewModel>).put("com.fenletix.logbook.feature.ratings.RateDialogViewModel",
      rateDialogViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.main.SearchViewModel",
      searchViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.splash_screen.StartupViewModel",
      startupViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.theme.ThemeViewModel",
      themeViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.ui.compose.main.TitleViewModel",
      titleViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.TransferListItemViewModel",
      transferListItemViewModelProvider as Provider<ViewModel>).put("com.fenletix.android.feature.cash.ui.TransferViewModel",
      transferViewModelProvider as Provider<ViewModel>).build())

  /**
   * There are no assisted ViewModel factories; an empty immutable map is returned.
   */
  override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = ImmutableMap.of()

  /**
   * Every ViewModel class shares this one provider class, and id selects the constructor. get()
   * builds a new instance on each call, and an unknown id throws AssertionError.
   */
  class SwitchingProvider<T>(
    val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
    val id: Int,
  ) : Provider<T> {
    override fun `get`(): T {
      when (id) {
        // The first AccountViewModel may trigger construction of the ApplicationAccount and,
        // behind it, the AccountManager lookup.
        0 -> // com.fenletix.android.auth.AccountViewModel
        return AccountViewModel(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.provideApplicationAccountProvider.get())
         as T
        1 -> // com.fenletix.android.feature.cash.ui.BoardCashViewModel
        return BoardCashViewModel(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.persistenceHelperProvider.get())
         as T
        // Ids 2 to 5 take only the shared PersistenceHelper, so they all read and write through
        // one helper instance.
        2 -> // com.fenletix.cash.ui.CashGroupFormViewModel
        return CashGroupFormViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        3 -> // com.fenletix.cash.ui.CashGroupListViewModel
        return CashGroupListViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        4 -> // com.fenletix.android.feature.cash.ui.ExchangeRateViewModel
        return ExchangeRateViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        5 -> // com.fenletix.android.feature.cash.ui.ExpenseListItemViewModel
        return ExpenseListItemViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        6 -> // com.fenletix.android.feature.cash.ui.ExpenseViewModel
        return ExpenseViewModel(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.persistenceHelperProvider.get())
         as T
        // Ids 7 to 11 take only the application context, never the activity.
        7 -> // com.fenletix.logbook.feature.billing.ui.FeatureViewModel
        return FeatureViewModel(singletonCImpl.applicationContextModule.applicationContext) as T
        8 -> // com.fenletix.logbook.feature.help.HtmlPageViewModel
        return HtmlPageViewModel(singletonCImpl.applicationContextModule.applicationContext) as T
        9 -> // com.fenletix.android.services.ItemProcessingViewModel
        return ItemProcessingViewModel(singletonCImpl.applicationContextModule.applicationContext)
         as T
        10 -> // com.fenletix.android.ui.compose.main.KeepScreenAlwaysOnViewModel
        return KeepScreenAlwaysOnViewModel(singletonCImpl.applicationContextModule.applicationContext)
         as T
        11 -> // com.fenletix.cash.MainViewModel
        return MainViewModel(singletonCImpl.applicationContextModule.applicationContext) as T
        // Ids 12, 16, 18 and 21 take no arguments, so each get() returns a fresh, independent
        // instance.
        12 -> // com.fenletix.android.ui.compose.main.MenuViewModel
        return MenuViewModel() as T
        // The contacts ViewModels also take ContactsPlugin. If one is created before
        // CashApplication is injected, this get() builds the plugin and runs its register().
        13 -> // com.fenletix.android.feature.contacts.ui.PeopleListViewModel
        return PeopleListViewModel(singletonCImpl.persistenceHelperProvider.get(),singletonCImpl.contactsPluginProvider.get())
         as T
        14 -> // com.fenletix.android.feature.contacts.ui.PersonFormViewModel
        return PersonFormViewModel(singletonCImpl.persistenceHelperProvider.get(),singletonCImpl.contactsPluginProvider.get())
         as T
        // Ids 15, 17, 19 and 20 also need only the application context.
        15 -> // com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel
        return PremiumSubscriptionViewModel(singletonCImpl.applicationContextModule.applicationContext)
         as T
        16 -> // com.fenletix.android.ui.compose.main.ProgressViewModel
        return ProgressViewModel() as T
        17 -> // com.fenletix.logbook.feature.ratings.RateDialogViewModel
        return RateDialogViewModel(singletonCImpl.applicationContextModule.applicationContext)
         as T
        18 -> // com.fenletix.android.ui.compose.main.SearchViewModel
        return SearchViewModel() as T
        19 -> // com.fenletix.android.splash_screen.StartupViewModel
        return StartupViewModel(singletonCImpl.applicationContextModule.applicationContext) as T
        20 -> // com.fenletix.android.ui.compose.theme.ThemeViewModel
        return ThemeViewModel(singletonCImpl.applicationContextModule.applicationContext) as T
        21 -> // com.fenletix.android.ui.compose.main.TitleViewModel
        return TitleViewModel() as T
        // Both transfer ViewModels share the single PersistenceHelper with the expense and group
        // ViewModels above.
        22 -> // com.fenletix.android.feature.cash.ui.TransferListItemViewModel
        return TransferListItemViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        23 -> // com.fenletix.android.feature.cash.ui.TransferViewModel
        return TransferViewModel(singletonCImpl.persistenceHelperProvider.get()) as T
        else -> throw AssertionError(id)
      }
    }
  }
}
