/*
 * Resolves one dependency per instance: get() switches on group, then on caseId, and builds the
 * object for that pair. Group 0 covers the component-wide bindings and reaches other bindings
 * through the component's cached providers, so for example case 8 reuses the interceptors of cases
 * 9 and 10. Any other group builds a view model, usually around a fresh repository from the
 * component. get() stores nothing itself, so whether a result is reused depends on the DoubleCheck
 * or SingleCheck wrapper around it in AppComponent. Case 13 builds Moshi by reflecting over the
 * place-type adapter's annotated methods and checking their signatures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import collections.CollectionsLastIndex
import com.serjltt.moshi.adapters.Wrapped
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.Contexts as ContextUtils
import coroutines.ContentScope
import kotlinx.coroutines.Dispatchers
import corruption.MapperStore
import datastore.PreferenceFlow
import datastore.PreferenceStore
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.place.mapping.DatabaseHolder
import app.account.FeatureFlagManager
import app.network.FeatureFlagClient
import files.FileSystems
import com.apollographql.apollo3.ApolloClient
import http.ContextLoader
import okhttp3.OkHttpClient
import javax.inject.Provider
import interceptors.HeadersInterceptor
import interceptors.NetworkConnectivityInterceptor
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.net.SocketFactory
import jsonadapters.AdapterMethod
import jsonadapters.AdapterMethodsFactory
import jsonadapters.CustomAdapterMethod
import com.squareup.moshi.FromJson
import jsonadapters.LibraryAdapterMethod
import com.squareup.moshi.ToJson
import jsonbuilder.MoshiBuilder
import retrofit2.converter.moshi.MoshiConverterFactory as MoshiHolder
import jsonutil.AnnotationSets
import app.content.ContentWrapper as MapClientConfiguration
import migrations.PreferenceMigration
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.map.MapApiClient
import no.calvadex.mobile.reise.network.converters.PlaceTypeAdapter
import no.calvadex.mobile.reise.travel.results.TravelResultsViewModel
import app.datastore.AppComponents
import app.datastore.AppStatusPreferences
import app.datastore.LastSelectedTabStore
import app.datastore.PreferenceMapper
import providers.ContextProvider
import kotlinx.coroutines.CoroutineScope as ScopeHandle
import sharedprefs.PreferenceMigrations
import app.network2.TaggedSocketFactory
import storage.PreferenceFlowSource
import app.ticket.notification.TicketViewModel
import dagger.internal.Preconditions
import util.HttpClients
import common.ListUtils
import viewmodels.ListPurchasesViewModel
import viewmodels.MainViewModel
import viewmodels.OptionsViewModel
import viewmodels.BottomNavTabViewModel
import viewmodels.RouteViewModel
import viewmodels.SettingsViewModel
import viewmodels.TripHolderViewModel
import androidx.datastore.preferences.core.PreferenceDataStore as PreferenceWrapper

/**
 * caseId picks the object to build and group picks which set of cases applies; an unknown caseId
 * in either set throws AssertionError.
 */
public class ServiceProvider(component: AppComponent, caseId: Int, group: Int) : Provider<Any?> {
  @JvmField
  public val component: AppComponent = component
  public val caseId: Int = caseId
  public val group: Int = group

  override fun get(): Any? {
    when (group) {
      // Group 0 builds the component's bindings, every other group its view models.
      0 -> {
        when (caseId) {
          0 -> {
            // The main-thread check runs before the instance is looked up; off the main thread, a
            // null AppDatabase.instance means migrations have not set it yet.
            return if (Looper.getMainLooper().isCurrentThread) {
              throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
            } else {
              AppDatabase.instance
                ?: throw IllegalStateException("Cannot access database until migrations have been done.")
            }
          }
          1 -> {
            // The factory receives this provider rather than a built object.
            val workerFactory: MigratorWorkerFactory = MigratorWorkerFactory(this)
            return workerFactory
          }
          2 -> {
            val dataStore: DataStore<Preferences> = component.dataStoreProvider.get() as DataStore<Preferences>
            val statusPreferences: AppStatusPreferences = AppStatusPreferences(dataStore)
            return statusPreferences
          }
          3 -> {
            // Two slots, filled in order below, so both migrations reach the single PreferenceFlow
            // in that order.
            val migrations: Array<PreferenceMigration?> = arrayOfNulls(2)
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            val mapper: PreferenceMapper = PreferenceMapper.LAST_SELECTED_TAB_MAPPER
            val mapperStore: MapperStore = MapperStore(mapper)
            migrations[0] = PreferenceMigrations.create(context, "AppStatusPref.updateNeeded")
            migrations[1] = PreferenceMigrations.create(context, "AppStatusPref.v2MigrateNeeded")
            val migrationList: List<PreferenceMigration?> = CollectionsLastIndex.asList(migrations)
            // The store's coroutines run on Dispatchers.IO, combined with the scope's default
            // context.
            val scope: ScopeHandle = ContentScope.create(Dispatchers.IO.plus(ContentScope.createDefault()))
            val contextProvider: ContextProvider = ContextProvider(1, context)
            val flowSource: PreferenceFlowSource = PreferenceFlowSource(FileSystems.DEFAULT, ContextLoader(contextProvider, 7))
            val flows: List<PreferenceFlow> = ListUtils.singletonList(PreferenceFlow(migrationList, null))
            val store: PreferenceStore = PreferenceStore(flowSource, flows, mapperStore, scope)
            val innerWrapper: PreferenceWrapper = PreferenceWrapper(store)
            // The store is wrapped twice, and the outer wrapper is what the component caches as
            // the DataStore.
            val wrapper: PreferenceWrapper = PreferenceWrapper(innerWrapper)
            return wrapper
          }
          4 -> {
            val workerFactory: WorkerFactory = WorkerFactory(this, 0)
            return workerFactory
          }
          5 -> {
            val workerFactory: WorkerFactory = WorkerFactory(this, 1)
            return workerFactory
          }
          6 -> {
            // Depends on case 7 through the component, so the manager always gets the single
            // cached FeatureFlagClient.
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            val featureFlagClient: FeatureFlagClient = component.featureFlagClientProvider.get() as FeatureFlagClient
            val featureFlagManager: FeatureFlagManager = FeatureFlagManager(context, featureFlagClient)
            return featureFlagManager
          }
          7 -> {
            // The repository is built fresh here, and the cached client then keeps that one
            // instance.
            val sessionRepository: AppComponents = component.createSessionRepository()
            val featureFlagClient: FeatureFlagClient = FeatureFlagClient(sessionRepository)
            return featureFlagClient
          }
          8 -> {
            // Both interceptors come from cached providers, so this client and the one in case 12
            // share the same instances.
            val headersInterceptor: HeadersInterceptor = component.headersInterceptorProvider.get() as HeadersInterceptor
            val connectivityInterceptor: NetworkConnectivityInterceptor = component.networkInterceptorProvider.get() as NetworkConnectivityInterceptor
            val factory: SocketFactory = SocketFactory.getDefault()
            // Sockets come from the platform default factory, wrapped in TaggedSocketFactory.
            val socketFactory: TaggedSocketFactory = TaggedSocketFactory(factory)
            val builder: OkHttpClient.Builder = HttpClients.newBuilder(headersInterceptor, connectivityInterceptor, socketFactory)
            val httpClient: OkHttpClient = OkHttpClient(builder)
            return httpClient
          }
          9 -> {
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            val headersInterceptor: HeadersInterceptor = HeadersInterceptor(context)
            return headersInterceptor
          }
          10 -> {
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            component.module.javaClass
            // Dagger's check throws NullPointerException when the Context is missing.
            val manager: ConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
            val connectivityInterceptor: NetworkConnectivityInterceptor = NetworkConnectivityInterceptor()
            return connectivityInterceptor
          }
          11 -> {
            val mapConfig: MapClientConfiguration = component.createMapConfig()
            val mapApiClient: MapApiClient = MapApiClient(mapConfig)
            return mapApiClient
          }
          12 -> {
            // Built exactly as in case 8 but cached under its own provider, so the map stack gets
            // its own OkHttpClient.
            val headersInterceptor: HeadersInterceptor = component.headersInterceptorProvider.get() as HeadersInterceptor
            val connectivityInterceptor: NetworkConnectivityInterceptor = component.networkInterceptorProvider.get() as NetworkConnectivityInterceptor
            val factory: SocketFactory = SocketFactory.getDefault()
            val socketFactory: TaggedSocketFactory = TaggedSocketFactory(factory)
            val builder: OkHttpClient.Builder = HttpClients.newBuilder(headersInterceptor, connectivityInterceptor, socketFactory)
            val httpClient: OkHttpClient = OkHttpClient(builder)
            return httpClient
          }
          13 -> {
            val builder: MoshiBuilder = MoshiBuilder(1)
            val wrappedFactory: JsonAdapter.Factory = Wrapped.ADAPTER_FACTORY
            val factories: ArrayList<JsonAdapter.Factory> = builder.factories
            // With Wrapped.ADAPTER_FACTORY at index 0 and lastOffset set to 1, the factory added
            // later at lastOffset lands right after it, ahead of any factories already in the
            // list.
            builder.lastOffset = 1
            factories.add(0, wrappedFactory)
            val adapter: PlaceTypeAdapter = PlaceTypeAdapter()
            val toAdapters: ArrayList<AdapterMethod> = ArrayList()
            val fromAdapters: ArrayList<AdapterMethod> = ArrayList()
            // Collect the @ToJson and @FromJson methods of the adapter and all of its superclasses.
            var type: Class<*> = PlaceTypeAdapter::class.java
            // Walks from PlaceTypeAdapter up to Object, so subclass methods are registered first,
            // and a method annotated in both a class and its superclass for the same type and
            // qualifiers counts as a conflict.
            while (type != Any::class.java) {
              for (method in type.declaredMethods) {
                if (method.isAnnotationPresent(ToJson::class.java)) {
                  method.isAccessible = true
                  val returnType: Type = method.genericReturnType
                  val parameterTypes: Array<Type> = method.genericParameterTypes
                  val parameterAnnotations: Array<Array<Annotation>> = method.parameterAnnotations
                  val toJsonMethod: AdapterMethod = run {
                    // Library form: toJson(JsonWriter, T, JsonAdapter<A>, ...) returning void. For
                    // example, toJson(JsonWriter, Place, JsonAdapter<X>) has size 3, the loop
                    // accepts index 2 and ends with index 3, and the method is keyed by Place.
                    if (parameterTypes.size >= 2 &&
                      parameterTypes[0] == JsonWriter::class.java &&
                      returnType == Void.TYPE) {
                      var index: Int = 2
                      // Every parameter after the value must be a parameterized JsonAdapter; the
                      // loop stops at the first one that is not, leaving index below the size.
                      while (index < parameterTypes.size) {
                        val parameterType: Type = parameterTypes[index]
                        if (parameterType !is ParameterizedType || parameterType.rawType != JsonAdapter::class.java) {
                          break
                        }
                        index++
                      }
                      // Only a full run of delegate parameters reaches here; anything else falls
                      // through to the one-argument check.
                      if (index >= parameterTypes.size) {
                        val qualifiers: Set<Annotation> = AnnotationSets.toSet(parameterAnnotations[1])
                        return@run LibraryAdapterMethod(parameterTypes[1], qualifiers, adapter, method, parameterTypes.size, 2, true, 0)
                      }
                    }
                    // Custom form: exactly one parameter and a non-void return. For example,
                    // toJson(JsonWriter, Place, String) fails the delegate loop and then throws
                    // here.
                    if (parameterTypes.size != 1 || returnType == Void.TYPE) {
                      throw IllegalArgumentException("Unexpected signature for " + method + ".\n" + "@ToJson method signatures may have one of the following structures:\n" + "    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n" + "    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" + "    <any access modifier> R toJson(T value) throws <any>;\n")
                    }
                    val noAnnotations: Set<Annotation> = AnnotationSets.NO_ANNOTATIONS
                    val returnQualifiers: Set<Annotation> = AnnotationSets.toSet(method.annotations)
                    val parameterQualifiers: Set<Annotation> = AnnotationSets.toSet(parameterAnnotations[0])
                    var nullable: Boolean = false
                    for (annotation in parameterAnnotations[0]) {
                      // Matches any annotation whose simple name is Nullable, whatever its
                      // package.
                      if (annotation.annotationClass.java.simpleName == "Nullable") {
                        nullable = true
                        break
                      }
                    }
                    // Custom toJson methods are keyed by their single parameter type and its
                    // qualifiers.
                    CustomAdapterMethod(parameterTypes[0], parameterQualifiers, adapter, method, parameterTypes.size, nullable, parameterTypes, returnType, parameterQualifiers, returnQualifiers, 0)
                  }
                  // Two toJson methods for the same type and qualifier set are rejected before the
                  // second is added.
                  val conflicting: AdapterMethod? = AdapterMethodsFactory.findMatch(toAdapters, toJsonMethod.type, toJsonMethod.annotations)
                  if (conflicting != null) {
                    throw IllegalArgumentException("Conflicting @ToJson methods:\n" +
                      "    " + conflicting.method + "\n" +
                      "    " + toJsonMethod.method)
                  }
                  toAdapters.add(toJsonMethod)
                }
                if (method.isAnnotationPresent(FromJson::class.java)) {
                  method.isAccessible = true
                  val returnType: Type = method.genericReturnType
                  val noAnnotations: Set<Annotation> = AnnotationSets.NO_ANNOTATIONS
                  val returnQualifiers: Set<Annotation> = AnnotationSets.toSet(method.annotations)
                  val parameterTypes: Array<Type> = method.genericParameterTypes
                  val parameterAnnotations: Array<Array<Annotation>> = method.parameterAnnotations
                  val fromJsonMethod: AdapterMethod = run {
                    // Library form: fromJson(JsonReader, JsonAdapter<A>, ...) with a non-void
                    // return, keyed by the return type. For example, fromJson(JsonReader) has size
                    // 1, so the loop does not run and the method is accepted.
                    if (parameterTypes.size >= 1 &&
                      parameterTypes[0] == JsonReader::class.java &&
                      returnType != Void.TYPE) {
                      var index: Int = 1
                      while (index < parameterTypes.size) {
                        val parameterType: Type = parameterTypes[index]
                        if (parameterType !is ParameterizedType || parameterType.rawType != JsonAdapter::class.java) {
                          break
                        }
                        index++
                      }
                      if (index >= parameterTypes.size) {
                        // The key is the return type together with the method's own annotations as
                        // qualifiers.
                        return@run LibraryAdapterMethod(returnType, returnQualifiers, adapter, method, parameterTypes.size, 1, true, 1)
                      }
                    }
                    // Otherwise only fromJson(T) with a non-void return is accepted; a reader
                    // followed by a non-adapter parameter throws here.
                    if (parameterTypes.size != 1 || returnType == Void.TYPE) {
                      throw IllegalArgumentException("Unexpected signature for " + method + ".\n" + "@FromJson method signatures may have one of the following structures:\n" + "    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n" + "    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" + "    <any access modifier> R fromJson(T value) throws <any>;\n")
                    }
                    val parameterQualifiers: Set<Annotation> = AnnotationSets.toSet(parameterAnnotations[0])
                    var nullable: Boolean = false
                    for (annotation in parameterAnnotations[0]) {
                      if (annotation.annotationClass.java.simpleName == "Nullable") {
                        nullable = true
                        break
                      }
                    }
                    // Custom fromJson methods are also keyed by their return type, so a converter
                    // from T is found by the type it produces.
                    CustomAdapterMethod(returnType, returnQualifiers, adapter, method, parameterTypes.size, nullable, parameterTypes, returnType, parameterQualifiers, returnQualifiers, 1)
                  }
                  // The same type and qualifier set may not be produced by two fromJson methods.
                  val conflicting: AdapterMethod? = AdapterMethodsFactory.findMatch(fromAdapters, fromJsonMethod.type, fromJsonMethod.annotations)
                  if (conflicting != null) {
                    throw IllegalArgumentException("Conflicting @FromJson methods:\n" +
                      "    " + conflicting.method + "\n" +
                      "    " + fromJsonMethod.method)
                  }
                  fromAdapters.add(fromJsonMethod)
                }
              }
              type = type.superclass
            }
            // An adapter with neither kind of annotated method is rejected instead of adding an
            // empty factory.
            if (toAdapters.isEmpty() &&
              fromAdapters.isEmpty()) {
              throw IllegalArgumentException("Expected at least one @ToJson or @FromJson method on ".plus(PlaceTypeAdapter::class.java.name))
            } else {
              val methodsFactory: AdapterMethodsFactory = AdapterMethodsFactory(toAdapters, fromAdapters)
              // lastOffset++ inserts at index 1 and moves the offset to 2;
              // WrappedAdapterFactory(7) is appended at the end of the list, after every other
              // factory.
              factories.add(builder.lastOffset++, methodsFactory)
              factories.add(WrappedAdapterFactory(7))
              val moshi: Moshi = Moshi(builder)
              // The returned object is the Retrofit converter factory over this Moshi instance,
              // not the Moshi itself.
              val moshiHolder: MoshiHolder = MoshiHolder(moshi)
              return moshiHolder
            }
          }
          14 -> {
            // Going through case 0 means this also throws on the main thread or before migrations.
            val database: AppDatabase = component.databaseProvider.get() as AppDatabase
            val databaseHolder: DatabaseHolder = DatabaseHolder(database)
            return databaseHolder
          }
          15 -> {
            // The daily ticket update worker's factory, as cases 4 and 5 build the other two.
            val workerFactory: WorkerFactory = WorkerFactory(this, 2)
            return workerFactory
          }
          else -> {
            // Only caseIds 0 to 15 are wired up for group 0. Any other value is a wiring error.
            throw AssertionError(caseId)
          }
        }
      }
      else -> {
        when (caseId) {
          0 -> {
            // The view model gets a new store over the shared DataStore.
            val settingsRepository: LastSelectedTabStore = component.createSettingsRepository()
            val optionsViewModel: BottomNavTabViewModel = BottomNavTabViewModel(settingsRepository)
            return optionsViewModel
          }
          1 -> {
            // Most view models below get a new session repository; only the shared DataStore and
            // status preferences behind it are reused.
            val sessionRepository: AppComponents = component.createSessionRepository()
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            val ticketViewModel: TicketViewModel = TicketViewModel(sessionRepository, context)
            return ticketViewModel
          }
          2 -> {
            val sessionRepository: AppComponents = component.createSessionRepository()
            val tripHolderViewModel: TripHolderViewModel = TripHolderViewModel(sessionRepository)
            return tripHolderViewModel
          }
          3 -> {
            val sessionRepository: AppComponents = component.createSessionRepository()
            val context: Context = component.application.context
            Preconditions.checkNotNullFromProvides(context)
            val mainViewModel: MainViewModel = MainViewModel(sessionRepository, context)
            return mainViewModel
          }
          4 -> {
            val sessionRepository: AppComponents = component.createSessionRepository()
            val settingsViewModel: OptionsViewModel = OptionsViewModel(sessionRepository)
            return settingsViewModel
          }
          5 -> {
            val sessionRepository: AppComponents = component.createSessionRepository()
            val listPurchasesViewModel: ListPurchasesViewModel = ListPurchasesViewModel(sessionRepository)
            return listPurchasesViewModel
          }
          6 -> {
            // The Context is unwrapped to its Application, and the check throws if none is found.
            val application: Application = ContextUtils.getApplication(component.application.context)
            Preconditions.checkNotNullFromProvides(application)
            // Each travel-results view model gets its own ApolloClient, sharing only the cached
            // OkHttpClient of case 8.
            val graphQlClient: ApolloClient = AppComponent.createGraphQlClient(component)
            val database: AppDatabase = component.databaseProvider.get() as AppDatabase
            val travelResultsViewModel: TravelResultsViewModel = TravelResultsViewModel(application, graphQlClient, database)
            return travelResultsViewModel
          }
          7 -> {
            val sessionRepository: AppComponents = component.createSessionRepository()
            val routeViewModel: RouteViewModel = RouteViewModel(sessionRepository)
            return routeViewModel
          }
          else -> {
            // View-model caseIds run from 0 to 7; any other value reaching this group is treated
            // as a wiring error.
            throw AssertionError(caseId)
          }
        }
      }
    }
  }
}
