/*
 * Holds the app's dependency graph: each provider field wraps a ServiceProvider built with group 0
 * and a case number, and the factory methods build short-lived objects on top of those providers.
 * DoubleCheck wrappers build their object once under a lock and return it afterwards, while
 * SingleCheck wrappers also store one value but without locking, so concurrent first calls may
 * each build one. The repository factories and createMapConfig return a new object on every call,
 * but the DataStore, interceptors, HTTP clients and Moshi converter they use come from the cached
 * providers. createGraphQlClient assembles a new ApolloClient per call around the cached
 * OkHttpClient of case 8.
 */
package app.di

import android.content.Context
import app.context2.ContextHolder
import collections.CollectionUtils
import collections.CollectionsLastIndex
import retrofit2.Converter.Factory as ConverterFactory
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.environment.AppEnvironment
import errorpolicies.ErrorPolicies
import errors.ErrorPolicy
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.CustomScalarAdapters as ReportSnapshot
import com.apollographql.apollo3.api.ExecutionContext as ResponseParsers
import okhttp3.OkHttpClient
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer as ServerUrl
import javax.inject.Provider
import dagger.internal.DoubleCheck
import dagger.internal.SingleCheck
import app.content.ContentWrapper as MapClientConfiguration
import payment2.DatabaseHelper
import network.GraphQlClient
import com.apollographql.apollo3.network.http.DefaultHttpEngine as HttpTransport
import no.calvadex.mobile.application.DataAppBase
import app.datastore.AppComponents
import app.datastore.AppStatusPreferences
import app.datastore.LastSelectedTabStore
import app.datastore.UpgradeNoteDataStore
import com.apollographql.apollo3.network.ws.SubscriptionWsProtocol.Factory as DefaultRefreshStrategy
import refresh.RefreshClient
import refresh.RefreshConfig
import app.bridge.DelegatingAdapter
import app.bridge.ReportHelper
import dagger.internal.Preconditions

/**
 * The ContextHolder supplies the application Context that many cases read and check for null, and
 * the DatabaseHelper is kept as [module].
 */
public class AppComponent(contextHolder: ContextHolder, module: DatabaseHelper) : DataAppBase() {
  @JvmField
  public val application: ContextHolder = contextHolder

  @JvmField
  public val module: DatabaseHelper = module

  /**
   * Must stay declared before the provider fields, because property initializers run top to bottom
   * and a ServiceProvider created before this was assigned would hold null instead of the
   * component.
   */
  @JvmField
  public val self: AppComponent = this

  /**
   * Case 0 returns the AppDatabase or throws; because DoubleCheck stores only a returned value, a
   * get() that threw leaves the next get() to try again.
   */
  @JvmField
  public val databaseProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 0, 0))

  /**
   * Case 1 builds a MigratorWorkerFactory that is handed the ServiceProvider itself.
   */
  @JvmField
  public val appStateProvider: Provider<Any?> = SingleCheck.provider(ServiceProvider(self, 1, 0))

  /**
   * Case 2 wraps the shared DataStore from case 3 in AppStatusPreferences.
   */
  @JvmField
  public val preferencesProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 2, 0))

  /**
   * Case 3 builds the preferences DataStore; caching it here means every store and repository
   * built on it shares one instance.
   */
  @JvmField
  public val dataStoreProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 3, 0))

  /**
   * Cases 4 and 5 build WorkerFactory with indexes 0 and 1 respectively.
   */
  @JvmField
  public val workerFactoryProvider: Provider<Any?> = SingleCheck.provider(ServiceProvider(self, 4, 0))

  @JvmField
  public val workerFactoryProvider2: Provider<Any?> = SingleCheck.provider(ServiceProvider(self, 5, 0))

  /**
   * Case 6 builds a FeatureFlagManager from the Context and the cached FeatureFlagClient of case
   * 7.
   */
  @JvmField
  public val remoteConfigProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 6, 0))

  @JvmField
  public val featureFlagClientProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 7, 0))

  /**
   * The headers and connectivity interceptors are cached once and reused by both OkHttpClient
   * bindings, cases 8 and 12.
   */
  @JvmField
  public val headersInterceptorProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 9, 0))

  @JvmField
  public val networkInterceptorProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 10, 0))

  /**
   * Case 8 is the OkHttpClient that createGraphQlClient reads.
   */
  @JvmField
  public val okHttpClientProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 8, 0))

  /**
   * Case 11 builds a MapApiClient from createMapConfig.
   */
  @JvmField
  public val mapConfigProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 11, 0))

  /**
   * Case 12 builds a second OkHttpClient, separate from case 8 but with the same interceptor
   * instances; createMapConfig reads it.
   */
  @JvmField
  public val httpClientProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 12, 0))

  /**
   * Case 13 returns the Moshi-based converter factory that createMapConfig casts to a Retrofit
   * Converter.Factory.
   */
  @JvmField
  public val moshiProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 13, 0))

  /**
   * Case 14 wraps the database from case 0 in a DatabaseHolder, so its first get() fails wherever
   * case 0 fails.
   */
  @JvmField
  public val favoritesDaoProvider: Provider<Any?> = DoubleCheck.provider(ServiceProvider(self, 14, 0))

  /** The factory of the daily ticket update worker (case 15), beside the worker factories above. */
  @JvmField
  public val dailyUpdateWorkerFactoryProvider: Provider<Any?> = SingleCheck.provider(ServiceProvider(self, 15, 0))

  /**
   * Each call returns a new store, but every one of them wraps the same cached DataStore.
   */
  public fun createSettingsRepository(): LastSelectedTabStore {
    val dataStore: DataStore<Preferences> = dataStoreProvider.get() as DataStore<Preferences>
    val settingsRepository: LastSelectedTabStore = LastSelectedTabStore(dataStore)
    return settingsRepository
  }

  /**
   * Both the settings store and the upgrade-note store read the same DataStore as the status
   * preferences, so all three views of the session stay on one file.
   */
  public fun createSessionRepository(): AppComponents {
    val statusPreferences: AppStatusPreferences = preferencesProvider.get() as AppStatusPreferences
    val settingsRepository: LastSelectedTabStore = createSettingsRepository()
    val dataStore: DataStore<Preferences> = dataStoreProvider.get() as DataStore<Preferences>
    val upgradeNoteStore: UpgradeNoteDataStore = UpgradeNoteDataStore(dataStore)
    val sessionRepository: AppComponents = AppComponents(statusPreferences, settingsRepository, upgradeNoteStore)
    return sessionRepository
  }

  /** The data-store manager the realtime views are given: a new one, as [createSessionRepository]. */
  public fun DataStoreManager(): AppComponents = createSessionRepository()

  /** The data-store manager the travel screens' bases inject: a new one, as [createSessionRepository]. */
  public fun dataStoreManager(): AppComponents = createSessionRepository()

  /** The provider of the feature flag manager: the remote-config binding (case 6), which builds it. */
  @JvmField
  public val featureFlagManagerProvider: Provider<Any?> = remoteConfigProvider

  /**
   * The client is new on each call, but the OkHttpClient (case 12) and converter factory (case 13)
   * behind it are cached.
   */
  public fun createMapConfig(): MapClientConfiguration {
    val httpClient: OkHttpClient = httpClientProvider.get() as OkHttpClient
    val converterFactory: ConverterFactory = moshiProvider.get() as ConverterFactory
    val context: Context = application.context
    // Dagger's check throws NullPointerException if the holder gives no Context.
    Preconditions.checkNotNullFromProvides(context)
    val companion: Any = MapClientConfiguration.Companion
    // The base URL for the map client is the current environment's map server.
    val mapConfig: MapClientConfiguration = MapClientConfiguration(httpClient, converterFactory, AppEnvironment.current.mapUrl)
    return mapConfig
  }

  public companion object {
    @JvmStatic
    public fun createGraphQlClient(component: AppComponent): ApolloClient {
      val httpClient: OkHttpClient = component.okHttpClientProvider.get() as OkHttpClient
      val reportHelper: ReportHelper = ReportHelper(18)
      val interceptors: ArrayList<Any?> = ArrayList()
      val httpInterceptors: ArrayList<Any?> = ArrayList()
      val responseParsers: ResponseParsers = ResponseParsers.DEFAULT
      val errorPolicy: ErrorPolicy = ErrorPolicies.DEFAULT
      AppEnvironment.Companion.javaClass
      // The path is appended with no separator, so the base URL must end in a slash: a base of
      // "X/" gives "X/journey-planner/v3/graphql".
      val serverUrl: String = AppEnvironment.current.baseUrl + "journey-planner/v3/graphql"
      // The transport and the DelegatingAdapter used by the refresh client are both built over the
      // same OkHttpClient.
      val transport: HttpTransport = HttpTransport(httpClient)
      val delegatingAdapter: DelegatingAdapter = DelegatingAdapter(httpClient)
      val transportInterceptors: ArrayList<Any?> = ArrayList()
      transportInterceptors.clear()
      // A separate copy of the empty interceptor list, so the GraphQlClient does not hold the same
      // list object as httpInterceptors.
      transportInterceptors.addAll(httpInterceptors)
      val url: ServerUrl = ServerUrl(serverUrl)
      val graphQlClient: GraphQlClient = GraphQlClient(url, transport, transportInterceptors, false)
      val refreshListeners: ArrayList<Any?> = ArrayList()
      // The refresh client is configured with the same server URL as the GraphQL client.
      val refreshConfig: RefreshConfig = RefreshConfig(serverUrl, null)
      val refreshClient: RefreshClient = RefreshClient(refreshConfig, refreshListeners, delegatingAdapter, 60000L, DefaultRefreshStrategy(), null)
      val snapshot: ReportSnapshot = reportHelper.createSnapshot()
      val mergedInterceptors: List<Any?> = CollectionUtils.merge(interceptors, CollectionsLastIndex.listOrEmpty(null))
      val client: ApolloClient = ApolloClient(graphQlClient, snapshot, refreshClient, mergedInterceptors, responseParsers)
      return client
    }

  }
}
