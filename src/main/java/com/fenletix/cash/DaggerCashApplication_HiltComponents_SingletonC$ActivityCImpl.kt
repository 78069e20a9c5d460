/*
 * Holds one activity and the objects derived from it, and injects MainActivity with a
 * MainActivityConcern built from that activity. The constructor wraps id-numbered
 * SwitchingProvider instances in caching providers, so an object is created on its first get() and
 * then reused for the life of this component. Dependencies are fetched from other providers only
 * when get() runs, not at construction. The ViewModel methods publish the set of ViewModel class
 * names that Hilt resolves, plus a builder that creates a ViewModel component from the singleton
 * and retained components.
 */
package com.fenletix.cash

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.common.collect.ImmutableMap
import com.fenletix.android.splash_screen.MainActivityConcern
import com.fenletix.android.splash_screen.StartupActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

class `DaggerCashApplication_HiltComponents_SingletonC$ActivityCImpl` : CashApplication_HiltComponents.ActivityC {
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`

  val activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`

  /**
   * This is the activity supplied to the builder; every activity-derived binding in
   * SwitchingProvider reads it from here rather than holding its own copy.
   */
  val activity: ComponentActivity

  val provideLifecycleOwnerProvider: Provider<LifecycleOwner>

  val provideFragmentActivityProvider2: Provider<ComponentActivity>

  val mainActivityConcernProvider: Provider<MainActivityConcern>

  constructor(singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
      activityRetainedCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
      activity: ComponentActivity) {
    this.singletonCImpl = singletonCImpl
    this.activityRetainedCImpl = activityRetainedCImpl
    this.activity = activity
    SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 0))
    // DoubleCheck caches the first result under a lock, so each caller receives the same
    // LifecycleOwner, which is this component's activity itself (id 1).
    this.provideLifecycleOwnerProvider = DoubleCheck.provider(SwitchingProvider<LifecycleOwner>(singletonCImpl,
        this, 1))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 2))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, this, 3))
    // Id 4's get() reads this field and provideLifecycleOwnerProvider. Both must therefore be
    // assigned before mainActivityConcernProvider is first used, which happens after the
    // constructor, at injection time.
    this.provideFragmentActivityProvider2 = DoubleCheck.provider(SwitchingProvider<ComponentActivity>(singletonCImpl,
        this, 5))
    // Cached per component, so every injection through this component receives one shared
    // MainActivityConcern that is attached only once.
    this.mainActivityConcernProvider = DoubleCheck.provider(SwitchingProvider<MainActivityConcern>(singletonCImpl,
        this, 4))
  }

  /**
   * Pairs the ViewModel key set with a new ViewModel component builder. Hilt's default factory
   * uses the keys to decide which ViewModel classes it should create through that component.
   */
  override fun getHiltInternalFactoryFactory(): InternalFactoryFactory {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl,
        activityRetainedCImpl))
  }

  /**
   * Maps fully qualified class names to true. LazyClassKeyMap lets a lookup by Class match these
   * names. The expected size, 24, equals the number of entries. Adding a ViewModel means adding
   * its name here and also in the ViewModel component's getHiltViewModelMap, keeping both lists in
   * step.
   */
  override fun getViewModelKeys(): Map<Class<*>, Boolean> {
    return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Boolean>(24).put("com.fenletix.android.auth.AccountViewModel",
        true).put("com.fenletix.android.feature.cash.ui.BoardCashViewModel",
        true).put("com.fenletix.cash.ui.CashGroupFormViewModel",
        true).put("com.fenletix.cash.ui.CashGroupListViewModel",
        true).put("com.fenletix.android.feature.cash.ui.ExchangeRateViewModel",
        true).put("com.fenletix.android.feature.cash.ui.ExpenseListItemViewModel",
        true).put("com.fenletix.android.feature.cash.ui.ExpenseViewModel",
        true).put("com.fenletix.logbook.feature.billing.ui.FeatureViewModel",
        true).put("com.fenletix.logbook.feature.help.HtmlPageViewModel",
        true).put("com.fenletix.android.services.ItemProcessingViewModel",
        true).put("com.fenletix.android.ui.compose.main.KeepScreenAlwaysOnViewModel",
        true).put("com.fenletix.cash.MainViewModel",
        true).put("com.fenletix.android.ui.compose.main.MenuViewModel",
        true).put("com.fenletix.android.feature.contacts.ui.PeopleListViewModel",
        true).put("com.fenletix.android.feature.contacts.ui.PersonFormViewModel",
        true).put("com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionViewModel",
        true).put("com.fenletix.android.ui.compose.main.ProgressViewModel",
        true).put("com.fenletix.logbook.feature.ratings.RateDialogViewModel",
        true).put("com.fenletix.android.ui.compose.main.SearchViewModel",
        true).put("com.fenletix.android.splash_screen.StartupViewModel",
        true).put("com.fenletix.android.ui.compose.theme.ThemeViewModel",
        true).put("com.fenletix.android.ui.compose.main.TitleViewModel",
        true).put("com.fenletix.android.feature.cash.ui.TransferListItemViewModel",
        true).put("com.fenletix.android.feature.cash.ui.TransferViewModel",
        true).build())
  }

  /**
   * Returns a new builder on each call; the only state carried over is the singleton and retained
   * components.
   */
  override fun getViewModelComponentBuilder(): `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCBuilder` {
    return `DaggerCashApplication_HiltComponents_SingletonC$ViewModelCBuilder`(singletonCImpl,
        activityRetainedCImpl)
  }

  override fun injectStartupActivity(startupActivity: StartupActivity) {
  }

  override fun injectMainActivity(mainActivity: MainActivity) {
    // The first call builds the concern and registers it with the activity's lifecycle (id 4).
    // Later calls on the same component return that same cached instance.
    mainActivity.mainActivityConcern = mainActivityConcernProvider.get()
  }

  /**
   * A single provider class serves every activity-level binding: id selects what get() builds, and
   * the component reference gives access to the activity and to the sibling providers. Instances
   * do no caching themselves; that comes from the DoubleCheck or SingleCheck wrappers built in the
   * constructor.
   */
  class SwitchingProvider<T>(
    val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
    val activityCImpl: `DaggerCashApplication_HiltComponents_SingletonC$ActivityCImpl`,
    val id: Int,
  ) : Provider<T> {
    override fun `get`(): T {
      // An id with no branch reaches else and throws AssertionError carrying that id.
      when (id) {
        0 -> { // androidx.fragment.app.FragmentActivity
          val activity = activityCImpl.activity
          // The try turns a failed cast into an IllegalStateException whose message includes the
          // activity. That makes the failure readable when the activity is a ComponentActivity but
          // not a FragmentActivity.
          val fragmentActivity = try {
            activity as FragmentActivity
          } catch (e: ClassCastException) {
            throw IllegalStateException("Expected activity to be a FragmentActivity: $activity", e)
          }
          return Preconditions.checkNotNullFromProvides(fragmentActivity) as T
        }
        1 -> // androidx.lifecycle.LifecycleOwner
        return Preconditions.checkNotNullFromProvides(activityCImpl.activity) as T
        // Unlike id 0, this cast is not wrapped, so an activity that is not a FragmentActivity
        // throws ClassCastException directly.
        2 -> // androidx.fragment.app.FragmentManager
        return Preconditions.checkNotNullFromProvides((activityCImpl.activity as FragmentActivity).supportFragmentManager) as T
        3 ->
        return Preconditions.checkNotNullFromProvides(activityCImpl.activity) as T
        4 -> { // com.fenletix.android.splash_screen.MainActivityConcern
          // The concern receives the application context and the activity through the id 5
          // provider. Ids 1 and 5 both return the same activity object, so the concern sees one
          // activity in two roles.
          val concern = MainActivityConcern(singletonCImpl.applicationContextModule.applicationContext,
              activityCImpl.provideFragmentActivityProvider2.get())
          // onAttach runs after construction and before the concern is returned, so no caller ever
          // receives an unattached concern.
          concern.onAttach(activityCImpl.provideLifecycleOwnerProvider.get())
          return concern as T
        }
        5 -> // androidx.activity.ComponentActivity
        return Preconditions.checkNotNullFromProvides(activityCImpl.activity) as T
        else -> throw AssertionError(id)
      }
    }
  }
}
