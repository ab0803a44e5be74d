package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * Makes the notification channels the app registers; the callers set the group, light colour
 * and the rest on the channel before they create it.
 */
object NotificationChannelFactory {
    /** A channel with the given id and user-visible name, at the default importance. */
    @JvmStatic
    @RequiresApi(26)
    fun create(id: String, name: CharSequence): NotificationChannel =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
}
