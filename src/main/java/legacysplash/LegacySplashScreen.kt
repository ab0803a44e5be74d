package legacysplash

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * Splash for versions before Android 12: the library draws the splash from the starting theme and
 * then switches the activity to its post-splash theme. The library's per-version implementations
 * are not public, so this goes through its public entry point, which picks the pre-12 path on
 * these versions.
 */
class LegacySplashScreen(private val activity: Activity) {

    /** Must run before the activity's super.onCreate, as the library requires. */
    fun install() {
        activity.installSplashScreen()
    }
}
