package permissionrequest

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.core.app.ActivityCompat

/**
 * Asks the user for [permissions] through the activity behind [context]; the answer comes back to
 * that activity under [requestCode]. Without an activity there is no one to ask, and nothing
 * happens.
 */
fun requestPermissions(context: Context?, permissions: Array<String>, requestCode: Int) {
    var current = context
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    val activity = current as? Activity ?: return
    ActivityCompat.requestPermissions(activity, permissions, requestCode)
}
