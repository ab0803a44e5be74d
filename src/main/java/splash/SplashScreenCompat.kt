package splash

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * Splash for Android 12 and later, where the system draws the splash window. The library's own
 * per-version implementations are not public, so this goes through its public entry point, which
 * on these versions hands over to the platform splash API.
 */
class SplashScreenCompat(private val activity: Activity) {

    /** Must run before the activity's super.onCreate, as the library requires. */
    fun install() {
        activity.installSplashScreen()
    }
}
