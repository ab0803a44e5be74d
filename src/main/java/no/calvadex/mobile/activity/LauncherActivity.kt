/*
 * Starts the app. It picks a splash screen by platform version and lays out the launcher view. It
 * then hands the injected data store to logging and to DataStoreHolder, schedules a feature-flag
 * task on the main thread, and launches the startup coroutine in the activity's lifecycle scope.
 */
package no.calvadex.mobile.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.lifecycle.lifecycleScope
import app.activity.LauncherDataStoreCoroutine
import app.datastore.AppComponents
import concurrency.CoroutineLauncher
import dagger.hilt.android.AndroidEntryPoint
import app.ui2.LogFlags
import app.ui2.AppLog
import app.account.FeatureFlagManager
import javax.inject.Inject
import legacysplash.LegacySplashScreen
import no.calvadex.mobile.R
import splash.SplashScreenCompat
import flags.FeatureFlagRunnable
import app.bridge.DataStoreHolder

@AndroidEntryPoint
class LauncherActivity : Hilt_LauncherActivity() {
    @Inject
    lateinit var dataStoreManager: AppComponents

    @Inject
    lateinit var featureFlagManager: FeatureFlagManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreenCompat(this).install()
        } else {
            LegacySplashScreen(this).install()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        LogFlags.enabled
        // Logging gets the data store before the data store is published to DataStoreHolder and
        // before the startup coroutine runs.
        AppLog.initialize(dataStoreManager, this)
        val dataStore = dataStoreManager
        val appContext = applicationContext
        val flagManager = featureFlagManager
        try {
            DataStoreHolder.dataStoreManager = dataStore
            // The flag task runs 100 ms later on the main looper, after onCreate has returned.
            Handler(Looper.getMainLooper()).postDelayed(FeatureFlagRunnable(flagManager, appContext), 100L)
        } catch (e: Exception) {
            // Failures here are ignored.
        }
        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        CoroutineLauncher.launch(lifecycleScope, null, 0, LauncherDataStoreCoroutine(this, null), 3)
    }
}
