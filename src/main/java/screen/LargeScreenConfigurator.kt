package screen

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Lets a screen on a large device turn with the device: constructing it sets [activity] to follow
 * the orientation sensor, where smaller devices keep the orientation the app gives them.
 */
class LargeScreenConfigurator(activity: Activity) {
    init {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
}
