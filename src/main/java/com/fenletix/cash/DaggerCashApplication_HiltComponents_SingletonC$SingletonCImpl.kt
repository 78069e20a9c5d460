/*
 * Builds and caches application-wide objects: Android system services, handlers, an OkHttp client
 * shared by Apollo and Retrofit, a persistence helper, WorkManager worker factories and a set of
 * plugins. It then injects the plugins into CashApplication. Every provider is an id-selected
 * SwitchingProvider wrapped by DoubleCheck (one instance, guarded by a lock) or SingleCheck
 * (cached without locking). Objects are built lazily on first get(), and each pulls its own
 * dependencies from sibling providers at that moment, so first use can trigger a chain of builds.
 * Child builders for retained-activity and service components carry this component along.
 */
package com.fenletix.cash

import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Context
import android.hardware.SensorManager
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.Display
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.google.common.collect.ImmutableMap
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.auth.AuthPlugin
import com.fenletix.android.feature.cash.BoardCashPlugin
import com.fenletix.android.feature.contacts.ContactsPlugin
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.injection.HandlerModule
import com.fenletix.android.injection.NetworkModule
import com.fenletix.android.injection.NetworkPreferences
import com.fenletix.android.jackson.AndroidObjectMapper
import com.fenletix.android.network.apolloInstantTypeAdapter
import com.fenletix.android.network.apolloLocalDateTypeAdapter
import com.fenletix.android.network.apolloUuidTypeAdapter
import com.fenletix.android.network.AuthNetworkService
import com.fenletix.android.network.NetworkPlugin
import com.fenletix.android.network.SynchronizationNetworkService
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.units.UnitsPlugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.help.DownloadHelpZipFileWorker
import com.fenletix.logbook.feature.help.HelpPlugin
import com.fenletix.logbook.feature.ratings.RatingPlugin
import com.fenletix.logbook.feature.synchronization.SynchronizationPlugin
import com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.LocalDate
import com.fenletix.logbook.graphql.type.UUID
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl` : CashApplication_HiltComponents.SingletonC {
  /**
   * Self-reference used by nested providers and child builders. It is a property initializer, so
   * it is set before the constructor body passes it to any SwitchingProvider.
   */
  val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl` = this

  /**
   * This module supplies the application Context used by every binding that needs one.
   */
  val applicationContextModule: ApplicationContextModule

  val provideAccountManagerProvider: Provider<AccountManager>

  /**
   * Read by OkHttp construction, Apollo-backed synchronization, workers, the service component and
   * ViewModels; all of them share one ApplicationAccount.
   */
  val provideApplicationAccountProvider: Provider<ApplicationAccount>

  val provideDisplayManagerProvider: Provider<DisplayManager>

  val provideNotificationManagerProvider: Provider<NotificationManager>

  val providePowerManagerProvider: Provider<PowerManager>

  /**
   * Cached once and reused by both ApolloClient (id 18) and Retrofit (id 19), so the two clients
   * share one OkHttpClient configuration.
   */
  val provideOkHttpClientProvider: Provider<OkHttpClient>

  val provideRetrofitProvider: Provider<Retrofit>

  val provideAuthNetworkServiceProvider: Provider<AuthNetworkService>

  /**
   * One PersistenceHelper is shared by plugins, workers, the service component and ViewModels.
   */
  val persistenceHelperProvider: Provider<PersistenceHelper>

  /**
   * Typed as Any here; getWorkerFactory casts each of these five providers to a
   * WorkerAssistedFactory provider.
   */
  val downloadHelpZipFileWorker_AssistedFactoryProvider: Provider<Any>

  val googleTokenUpdateWorker_AssistedFactoryProvider: Provider<Any>

  val itemProcessingWorker_AssistedFactoryProvider: Provider<Any>

  val synchronizationWorker_AssistedFactoryProvider: Provider<Any>

  val tokenUpdateWorker_AssistedFactoryProvider: Provider<Any>

  /**
   * Read by injectCashApplication. contactsPluginProvider is also read by the contacts ViewModels,
   * so whichever caller comes first triggers construction and register().
   */
  val applicationPluginProvider: Provider<ApplicationPlugin>

  val billingPluginProvider: Provider<BillingPlugin>

  val boardCashPluginProvider: Provider<BoardCashPlugin>

  val contactsPluginProvider: Provider<ContactsPlugin>

  val helpPluginProvider: Provider<HelpPlugin>

  val provideApolloClientProvider: Provider<ApolloClient>

  val authPluginProvider: Provider<AuthPlugin>

  val unitsPluginProvider: Provider<UnitsPlugin>

  val networkPluginProvider: Provider<NetworkPlugin>

  val fsPluginProvider: Provider<FsPlugin>

  val synchronizationPluginProvider: Provider<SynchronizationPlugin>

  val ratingPluginProvider: Provider<RatingPlugin>

  /**
   * No object is built here; the constructor only wraps providers. get() runs later, so every
   * field read by a branch is already assigned by the time that branch executes.
   */
  constructor(applicationContextModule: ApplicationContextModule) {
    this.applicationContextModule = applicationContextModule
    this.provideAccountManagerProvider = DoubleCheck.provider(SwitchingProvider<AccountManager>(singletonCImpl,
        1))
    this.provideApplicationAccountProvider = DoubleCheck.provider(SwitchingProvider<ApplicationAccount>(singletonCImpl,
        0))
    this.provideDisplayManagerProvider = DoubleCheck.provider(SwitchingProvider<DisplayManager>(singletonCImpl,
        3))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 2))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 4))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 5))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 6))
    this.provideNotificationManagerProvider = DoubleCheck.provider(SwitchingProvider<NotificationManager>(singletonCImpl,
        7))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 8))
    this.providePowerManagerProvider = DoubleCheck.provider(SwitchingProvider<PowerManager>(singletonCImpl,
        9))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 10))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 11))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 12))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 13))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 14))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 15))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 16))
    this.provideOkHttpClientProvider = DoubleCheck.provider(SwitchingProvider<OkHttpClient>(singletonCImpl,
        17))
    this.provideApolloClientProvider = DoubleCheck.provider(SwitchingProvider<ApolloClient>(singletonCImpl, 18))
    this.provideRetrofitProvider = DoubleCheck.provider(SwitchingProvider<Retrofit>(singletonCImpl,
        19))
    this.provideAuthNetworkServiceProvider = DoubleCheck.provider(SwitchingProvider<AuthNetworkService>(singletonCImpl,
        20))
    DoubleCheck.provider(SwitchingProvider<Any>(singletonCImpl, 21))
    this.persistenceHelperProvider = DoubleCheck.provider(SwitchingProvider<PersistenceHelper>(singletonCImpl,
        22))
    // SingleCheck caches without a lock, so under concurrent first calls a factory object may be
    // created twice. Each factory only reads singleton providers when create() runs, so either
    // copy builds the same kind of worker.
    this.downloadHelpZipFileWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
        23))
    this.googleTokenUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
        24))
    this.itemProcessingWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
        25))
    this.synchronizationWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
        26))
    this.tokenUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(SwitchingProvider<Any>(singletonCImpl,
        27))
    this.applicationPluginProvider = DoubleCheck.provider(SwitchingProvider<ApplicationPlugin>(singletonCImpl,
        28))
    this.billingPluginProvider = DoubleCheck.provider(SwitchingProvider<BillingPlugin>(singletonCImpl,
        29))
    this.boardCashPluginProvider = DoubleCheck.provider(SwitchingProvider<BoardCashPlugin>(singletonCImpl,
        30))
    this.contactsPluginProvider = DoubleCheck.provider(SwitchingProvider<ContactsPlugin>(singletonCImpl,
        31))
    this.helpPluginProvider = DoubleCheck.provider(SwitchingProvider<HelpPlugin>(singletonCImpl,
        32))
    this.authPluginProvider = DoubleCheck.provider(SwitchingProvider<AuthPlugin>(singletonCImpl, 33))
    this.unitsPluginProvider = DoubleCheck.provider(SwitchingProvider<UnitsPlugin>(singletonCImpl, 34))
    this.networkPluginProvider = DoubleCheck.provider(SwitchingProvider<NetworkPlugin>(singletonCImpl, 35))
    this.fsPluginProvider = DoubleCheck.provider(SwitchingProvider<FsPlugin>(singletonCImpl, 36))
    this.synchronizationPluginProvider = DoubleCheck.provider(SwitchingProvider<SynchronizationPlugin>(singletonCImpl, 37))
    this.ratingPluginProvider = DoubleCheck.provider(SwitchingProvider<RatingPlugin>(singletonCImpl, 38))
  }

  /**
   * Builds a new map on each call, keyed by worker class name, and hands it to HiltWorkerFactory,
   * which matches the worker class name WorkManager requests against these keys. The expected
   * size, 5, equals the entries. Adding a worker needs a new provider id, a field, and an entry
   * here.
   */
  override fun getWorkerFactory(): HiltWorkerFactory {
    return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(ImmutableMap.builderWithExpectedSize<String,
        javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>>(5).put("com.fenletix.logbook.feature.help.DownloadHelpZipFileWorker",
        downloadHelpZipFileWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        .put("com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker",
        googleTokenUpdateWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        .put("com.fenletix.android.services.ItemProcessingWorker",
        itemProcessingWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        .put("com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker",
        synchronizationWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>)
        .put("com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker",
        tokenUpdateWorker_AssistedFactoryProvider as Provider<WorkerAssistedFactory<out ListenableWorker>>).build())
  }

  /**
   * Each get() builds its plugin on first use, and building calls register() (ids 28 to 38).
   * Plugins therefore register in the order of these assignments, and reordering the lines changes
   * that order. Some builds pull in more: synchronization fetches the account and ApolloClient,
   * which in turn builds the OkHttpClient and reads the server URL.
   */
  override fun injectCashApplication(cashApplication: CashApplication) {
    cashApplication.cashAppPlugin = applicationPluginProvider.get()
    cashApplication.billingPlugin = billingPluginProvider.get()
    cashApplication.boardCashPlugin = boardCashPluginProvider.get()
    cashApplication.contactsPlugin = contactsPluginProvider.get()
    cashApplication.helpPlugin = helpPluginProvider.get()
    cashApplication.authPlugin = authPluginProvider.get()
    cashApplication.unitsPlugin = unitsPluginProvider.get()
    cashApplication.networkPlugin = networkPluginProvider.get()
    cashApplication.fsPlugin = fsPluginProvider.get()
    cashApplication.synchronizationPlugin = synchronizationPluginProvider.get()
    cashApplication.ratingPlugin = ratingPluginProvider.get()
  }

  /**
   * Returns a new builder on each call; every retained component it builds shares this singleton
   * component.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
    return `DaggerCashApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(singletonCImpl)
  }

  /**
   * Returns an empty set on every call.
   */
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  /**
   * Returns a new builder on each call, passing along this component.
   */
  override fun serviceComponentBuilder(): `DaggerCashApplication_HiltComponents_SingletonC$ServiceCBuilder` {
    return `DaggerCashApplication_HiltComponents_SingletonC$ServiceCBuilder`(singletonCImpl)
  }

  /**
   * One class covers ids 0 to 38. get() creates a new object on each call, and the wrapper chosen
   * in the constructor decides whether results are reused. An unknown id throws AssertionError.
   */
  class SwitchingProvider<T>(
    val singletonCImpl: `DaggerCashApplication_HiltComponents_SingletonC$SingletonCImpl`,
    val id: Int,
  ) : Provider<T> {
    override fun `get`(): T {
      when (id) {
        // The account needs the AccountManager from id 1, fetched through its cached provider, so
        // both are built on first use.
        0 -> // com.fenletix.android.auth.ApplicationAccount
        return ApplicationAccount(singletonCImpl.applicationContextModule.applicationContext,
            singletonCImpl.provideAccountManagerProvider.get()) as T
        1 -> { // android.accounts.AccountManager
          // If getSystemService returns null, the non-null cast already throws
          // NullPointerException before the precondition check runs. The same applies to the other
          // system-service branches written this way.
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        2 -> { // android.view.Display
          // Asks the cached DisplayManager (id 3) for the default display.
          // DisplayManager.getDisplay returns null when no such display exists, and in that case
          // the precondition throws NullPointerException.
          val display = singletonCImpl.provideDisplayManagerProvider.get().getDisplay(Display.DEFAULT_DISPLAY)
          return Preconditions.checkNotNullFromProvides(display) as T
        }
        3 -> { // android.hardware.display.DisplayManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        4 -> { // android.net.ConnectivityManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        5 -> { // android.view.inputmethod.InputMethodManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        6 -> { // android.location.LocationManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.LOCATION_SERVICE) as LocationManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        7 -> { // android.app.NotificationManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        8 -> { // android.net.nsd.NsdManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.NSD_SERVICE) as NsdManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        9 -> { // android.os.PowerManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.POWER_SERVICE) as PowerManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        10 -> { // android.net.wifi.WifiManager
          // This branch calls getSystemService on the application context's applicationContext
          // rather than on the context itself.
          val manager = singletonCImpl.applicationContextModule.applicationContext.applicationContext
              .getSystemService(Context.WIFI_SERVICE) as WifiManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        // The as? cast lets this binding be null when the platform has no Wi-Fi P2P service, so
        // callers must handle null. No precondition check is made here.
        11 -> // android.net.wifi.p2p.WifiP2pManager?
        return (singletonCImpl.applicationContextModule.applicationContext
            .getSystemService(Context.WIFI_P2P_SERVICE) as? WifiP2pManager) as T
        12 -> { // android.view.WindowManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.WINDOW_SERVICE) as WindowManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        13 -> { // android.hardware.SensorManager
          val manager = singletonCImpl.applicationContextModule.applicationContext
              .getSystemService(Context.SENSOR_SERVICE) as SensorManager
          return Preconditions.checkNotNullFromProvides(manager) as T
        }
        // Returns the ApplicationLifecycleOwner object itself, so caching makes no difference to
        // identity.
        14 -> // androidx.lifecycle.LifecycleOwner
        return ApplicationLifecycleOwner as T
        // Two Handler bindings exist: this one posts to the main looper, and id 16 uses the looper
        // of HandlerModule.sensorHandlerThread. Each call creates a new Handler.
        15 -> // android.os.Handler
        return Handler(Looper.getMainLooper()) as T
        16 -> // android.os.Handler
        return Handler(HandlerModule.sensorHandlerThread.looper) as T
        // NetworkModule builds the client from the context and the cached account. Because
        // DoubleCheck caches the result, ids 18 and 19 share this one client.
        17 -> // okhttp3.OkHttpClient
        return NetworkModule.provideOkHttpClient(singletonCImpl.applicationContextModule.applicationContext,
            singletonCImpl.provideApplicationAccountProvider.get()) as T
        18 -> { // com.apollographql.apollo3.ApolloClient
          val applicationContext = singletonCImpl.applicationContextModule.applicationContext
          val client = singletonCImpl.provideOkHttpClientProvider.get()
          // The server URL is the ServerUrlBase preference read at first get() with "/api/graphql"
          // appended; a base B becomes B/api/graphql. Because the client is cached, later
          // preference changes do not reach it. Both the ID and UUID scalars use the UUID adapter.
          return ApolloClient.Builder()
              .serverUrl(NetworkPreferences.ServerUrlBase.get(applicationContext) + "/api/graphql")
              .okHttpClient(client)
              .addCustomScalarAdapter(GraphQLID.type, apolloUuidTypeAdapter)
              .addCustomScalarAdapter(UUID.type, apolloUuidTypeAdapter)
              .addCustomScalarAdapter(Instant.type, apolloInstantTypeAdapter)
              .addCustomScalarAdapter(LocalDate.type, apolloLocalDateTypeAdapter)
              .build() as T
        }
        19 -> { // retrofit2.Retrofit
          val applicationContext = singletonCImpl.applicationContextModule.applicationContext
          val client = singletonCImpl.provideOkHttpClientProvider.get()
          // toHttpUrl throws IllegalArgumentException for a base that is not an HTTP or HTTPS URL.
          // Retrofit tries converters in the order they were added, so scalar types go to the
          // scalars converter and everything else to Jackson with AndroidObjectMapper.
          return Retrofit.Builder()
              .baseUrl(NetworkPreferences.ServerUrlBase.get(applicationContext).toHttpUrl())
              .addConverterFactory(ScalarsConverterFactory.create())
              .addConverterFactory(JacksonConverterFactory.create(AndroidObjectMapper))
              .client(client)
              .build() as T
        }
        // The service interface is created from the cached Retrofit, so its calls go through the
        // shared OkHttpClient and the same base URL.
        20 -> // com.fenletix.android.network.AuthNetworkService
        return Preconditions.checkNotNullFromProvides(singletonCImpl.provideRetrofitProvider.get()
            .create(AuthNetworkService::class.java)) as T
        21 -> // com.fenletix.android.network.SynchronizationNetworkService
        return Preconditions.checkNotNullFromProvides(singletonCImpl.provideRetrofitProvider.get()
            .create(SynchronizationNetworkService::class.java)) as T
        // Constructed with the application context only; the DoubleCheck wrapper makes this the
        // single helper instance.
        22 -> // com.fenletix.android.persistence.PersistenceHelper
        return PersistenceHelper(singletonCImpl.applicationContextModule.applicationContext) as T
        // Each factory's create() takes the Context and WorkerParameters from WorkManager and
        // fetches the rest from singleton providers at that moment. Every worker of a given type
        // therefore gets the same cached dependencies.
        23 -> // assisted factory of com.fenletix.logbook.feature.help.DownloadHelpZipFileWorker
        return object : WorkerAssistedFactory<DownloadHelpZipFileWorker> {
          override fun create(context: Context, params: WorkerParameters): DownloadHelpZipFileWorker
              = DownloadHelpZipFileWorker(context,params,singletonCImpl.provideNotificationManagerProvider.get())
        }  as T
        // Token updates need the account and the Retrofit AuthNetworkService, so the first worker
        // created may build OkHttp and Retrofit.
        24 -> // assisted factory of com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
        return object : WorkerAssistedFactory<GoogleTokenUpdateWorker> {
          override fun create(context: Context, params: WorkerParameters): GoogleTokenUpdateWorker
              = GoogleTokenUpdateWorker(context,params,singletonCImpl.provideApplicationAccountProvider.get(),singletonCImpl.provideAuthNetworkServiceProvider.get())
        }  as T
        // This worker receives three singletons: NotificationManager, PersistenceHelper and
        // PowerManager.
        25 -> // assisted factory of com.fenletix.android.services.ItemProcessingWorker
        return object : WorkerAssistedFactory<ItemProcessingWorker> {
          override fun create(context: Context, params: WorkerParameters): ItemProcessingWorker
              = ItemProcessingWorker(context,params,singletonCImpl.provideNotificationManagerProvider.get(),singletonCImpl.persistenceHelperProvider.get(),singletonCImpl.providePowerManagerProvider.get())
        }  as T
        26 -> // assisted factory of com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
        return object : WorkerAssistedFactory<SynchronizationWorker> {
          override fun create(context: Context, params: WorkerParameters): SynchronizationWorker
              = SynchronizationWorker(context,params,singletonCImpl.provideNotificationManagerProvider.get(),singletonCImpl.provideApplicationAccountProvider.get(),singletonCImpl.persistenceHelperProvider.get())
        }  as T
        27 -> // assisted factory of com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
        return object : WorkerAssistedFactory<TokenUpdateWorker> {
          override fun create(context: Context, params: WorkerParameters): TokenUpdateWorker
              = TokenUpdateWorker(context,params,singletonCImpl.provideApplicationAccountProvider.get(),singletonCImpl.provideAuthNetworkServiceProvider.get())
        }  as T
        // register() runs before the plugin is returned. Since DoubleCheck caches the result,
        // register() runs once per plugin, whichever caller asks first.
        28 -> { // com.fenletix.cash.ApplicationPlugin
          val plugin = ApplicationPlugin(singletonCImpl.applicationContextModule.applicationContext)
          plugin.register()
          return plugin as T
        }
        // Billing, board cash and contacts plugins share the single PersistenceHelper, which is
        // built here if no other caller has needed it yet.
        29 -> { // com.fenletix.logbook.feature.billing.BillingPlugin
          val plugin = BillingPlugin(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.persistenceHelperProvider.get())
          plugin.register()
          return plugin as T
        }
        30 -> { // com.fenletix.android.feature.cash.BoardCashPlugin
          val plugin = BoardCashPlugin(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.persistenceHelperProvider.get())
          plugin.register()
          return plugin as T
        }
        31 -> { // com.fenletix.android.feature.contacts.ContactsPlugin
          val plugin = ContactsPlugin(singletonCImpl.applicationContextModule.applicationContext,singletonCImpl.persistenceHelperProvider.get())
          plugin.register()
          return plugin as T
        }
        32 -> { // com.fenletix.logbook.feature.help.HelpPlugin
          val plugin = HelpPlugin()
          plugin.register()
          return plugin as T
        }
        // Ids 33 to 38 build the remaining plugins the same way.
        33 -> return AuthPlugin().also { it.register() } as T
        34 -> return UnitsPlugin(singletonCImpl.applicationContextModule.applicationContext).also { it.register() } as T
        35 -> return NetworkPlugin().also { it.register() } as T
        // Synchronization needs ApolloClient, so building it also builds the OkHttpClient and
        // fixes the GraphQL server URL from the preference.
        36 -> return FsPlugin(singletonCImpl.applicationContextModule.applicationContext).also { it.register() } as T
        37 -> return SynchronizationPlugin(singletonCImpl.applicationContextModule.applicationContext,
            singletonCImpl.provideApplicationAccountProvider.get(), singletonCImpl.provideApolloClientProvider.get()).also { it.register() } as T
        38 -> return RatingPlugin(singletonCImpl.applicationContextModule.applicationContext).also { it.register() } as T
        else -> throw AssertionError(id)
      }
    }
  }
}
