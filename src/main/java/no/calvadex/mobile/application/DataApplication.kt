package no.calvadex.mobile.application

import views.ViewFinder
import crash.CrashReporter
import fetching.FetchOperation
import callables.InitCallable
import util.StringUtils
import workers.InitThread
import app.work.WorkerFactoryMap
import executors.ConfigSuccessHandler
import app.account.CacheCleaner
import app.account.PrimaryCache
import app.account.SecondaryCache
import app.cache.MemoryCache
import app.context.UiUtils
import app.datastore.AppComponents
import app.di.AppApplication
import app.di.LifecycleTracker
import app.network.ResponseLogger
import prefs.PreferenceChangeListener
import statistics.StatisticsConsent as StatisticsSettings
import androidx.work.Configuration.Provider as SharedContract
import app.tasks2.DispatchAdapter
import app.ui2.AppLog
import app.ui2.LogFlags
import app.ui2.SuccessListenerAdapter
import android.content.Context
import androidx.work.Configuration
import android.preference.PreferenceManager
import state.AppState
import com.google.android.gms.tasks.Tasks
import constants.Constants
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.ThirdPartyLauncherActivity
import no.calvadex.mobile.restful.TraceId
import remoteconfig.ActivateCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as ConfigSettingsBuilder
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler as FetchHandler
import util.threads.TimeSetAdapter
import java.util.HashMap

open class DataApplication : AppApplication(), SharedContract {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        /** The app's [DataApplication], reached from any of its contexts (its launch flags live here). */
        @JvmStatic
        fun getPrefs(context: Context): DataApplication = context.applicationContext as DataApplication
    }

    var appState: AppState? = null

    lateinit var dataStoreManager: AppComponents

    /** The worker factory the component hands over at injection, one entry per worker class. */
    lateinit var workerFactoryMap: WorkerFactoryMap

    /**
     * WorkManager builds the app's workers through [workerFactoryMap], since their constructors
     * take the data store the component provides.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactoryMap).build()

    val traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))

    var thirdPartyLaunched = false

    /** The same as [thirdPartyLaunched], under the name the third-party launcher sets it by. */
    var isFetching: Boolean
        get() = thirdPartyLaunched
        set(value) {
            thirdPartyLaunched = value
        }
    val lifecycleTracker: LifecycleTracker = LifecycleTracker(0)

    /** Whether the main screen is alive, so a screen above it can just finish to return to it. */
    fun isMainActivityRunning(): Boolean = lifecycleTracker.activities.contains(MainActivity::class.java.name)

    /** The live activities, as the screens walk them to find the one below the top. */
    val activityStack: LifecycleTracker
        get() = lifecycleTracker

    /**
     * Once the launcher activity is no longer tracked, the flag is cleared, so later calls return
     * false without asking the tracker.
     */
    fun isLauncherActive(): Boolean {
        var thirdPartyLaunched = this.thirdPartyLaunched

        if (!thirdPartyLaunched) return thirdPartyLaunched
        val clsName = ThirdPartyLauncherActivity::class.java.name

        val activities = lifecycleTracker.activities

        if (activities.contains(clsName)) {
            return true
        }
        this.thirdPartyLaunched = false
        return false
    }



    /**
     * Whether the current flow was started by another app through the third-party launcher and
     * its activity is still in the stack: [isLauncherActive].
     */
    fun isReturningFromThirdParty(): Boolean = isLauncherActive()

    override fun onCreate() {
        super.onCreate()
        // Registered first so every activity created later is tracked for isLauncherActive.
        registerActivityLifecycleCallbacks(lifecycleTracker)
        // A failure while setting the crash user ID is only logged, and startup carries on.
        try {

            Constants.TAG

            val prefs = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
            val graph = prefs.getString("INP.IN", "")
            val userId = ViewFinder.toUserIdentifier(graph ?: "")

            if (userId.isNotEmpty()) {

                // The consent flag is read once from backup_preference and held statically,
                // defaulting to true when the key is absent. The listener object is created once
                // and reused.
                if (StatisticsSettings.accepted == null) {
                    val backupPrefs = getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
                    if (UiUtils.statisticsListener == null) {
                        UiUtils.statisticsListener = PreferenceChangeListener(applicationContext, 0)
                    }
                    backupPrefs.registerOnSharedPreferenceChangeListener(UiUtils.statisticsListener)
                    StatisticsSettings.accepted = backupPrefs.getBoolean("Statistics.Accepted", true)
                }

                // The crash reporter gets the user ID only when statistics are accepted.
                if (StatisticsSettings.accepted!!) {
                    CrashReporter.instance().setUserId(userId)
                }
            }
        } catch (th: Exception) {
            LogFlags.enabled
            val tag = javaClass.name
            AppLog.logInfoWithTraceId(
                tag,
                "Could not set Crashlytics user identifier.",
                traceId,
                true
            )
        }

        // Create a new builder for configuring Remote Config settings.
        val builder = ConfigSettingsBuilder()
        val defaultFetchInterval = FetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL
        // Remote config is fetched at most once per hour (3600 s).
        builder.minimumFetchIntervalInSeconds = 3600L
        // Create a configuration settings object using the builder.
        val settings = ConfigSettingsBuilder()
        settings.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val fetchExecutor = remoteConfig.fetchExecutor
        // Apply the configuration settings to the remote config
        Tasks.call(fetchExecutor, InitCallable(2, remoteConfig, settings))

        // Fetch and activate the remote config values
        val fetchHandler = remoteConfig.fetchHandler
        val metadata = fetchHandler.metadata
        // Uses the stored interval, or the handler default when none has been saved yet.
        val fetchInterval = metadata.preferences.getLong("minimum_fetch_interval_in_seconds", defaultFetchInterval)
        val headers = HashMap(fetchHandler.customHeaders)
        headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        // Fetch runs after the activated configs load, and activation runs on fetchExecutor. Both
        // success and failure are logged with this process's traceId.
        fetchHandler.activatedConfigs.get()
            .continueWithTask(fetchHandler.executor, FetchOperation(fetchHandler, fetchInterval, headers))
            .onSuccessTask(ConfigSuccessHandler.INSTANCE, DispatchAdapter(17))
            .onSuccessTask(fetchExecutor, ActivateCallback(remoteConfig))
            .addOnSuccessListener(SuccessListenerAdapter(ResponseLogger(traceId, 1), 1))
            .addOnFailureListener(TimeSetAdapter(traceId, 16))

        // Cleared on every launch, so the message never carries over from a previous run.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean("shouldShowInfoMessage", false).apply()
        val init = DatabaseInitializer(this)
        // Database setup runs on its own thread, so onCreate does not wait for it.
        InitThread(init, 2).start()
    }

    interface Marker {}

    /** Another of the component types DataAppBase gathers; it declares nothing. */
    interface Listener {}

    /**
     * Every trim level evicts all three caches, whatever its severity.
     */
    override fun onTrimMemory(level: Int) {
        LogFlags.enabled
        val tag = DataApplication::class.java.name
        AppLog.logInfoWithTraceId(tag, "onTrimMemory level $level", traceId, true)
        MemoryCache.cache.evictAll()
        AppLog.logInfo("R8.a", "DATA_CACHE mem cache evicted", true)
        PrimaryCache.cache
        CacheCleaner.evictPrimaryCache()
        SecondaryCache.cache
        CacheCleaner.evictSecondaryCache()

        super.onTrimMemory(level)
    }

}
