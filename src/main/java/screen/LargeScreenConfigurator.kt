package screen

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Set up for a large screen: there the app is not held in portrait, so [activity] follows the
 * device's rotation.
 */
class LargeScreenConfigurator(activity: Activity) {
    init {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }
}
