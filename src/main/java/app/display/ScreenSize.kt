package app.display

import android.app.Activity

/**
 * Whether the activity's screen is at least [inches] tall, so that a dialog with a text field
 * still shows above the soft keyboard; dialogs open the keyboard at once only then.
 */
fun Activity.hasNonTouchscreen(inches: Double): Boolean {
    val metrics = resources.displayMetrics
    return metrics.heightPixels / metrics.ydpi >= inches
}
