package delegation

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.context.getSharedPreferences
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Hands the app's notifications to Play services for delegation, or takes them back, and records
 * that this was done once; [completion] is completed when the work is over, whatever its outcome.
 */
class NotificationDelegationTask(
    private val context: Context,
    private val delegateEnabled: Boolean,
    private val completion: TaskCompletionSource<Void>,
) : Runnable {

    override fun run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val manager = context.getSystemService(NotificationManager::class.java)!!
                if (delegateEnabled) {
                    manager.notificationDelegate = PLAY_SERVICES_PACKAGE
                } else if (manager.notificationDelegate == PLAY_SERVICES_PACKAGE) {
                    // Only a delegation this app gave to Play services is taken back.
                    manager.notificationDelegate = null
                }
            }
            getSharedPreferences(context).edit().putBoolean("proxy_notification_initialized", true).apply()
        } finally {
            completion.trySetResult(null)
        }
    }

    private companion object {
        const val PLAY_SERVICES_PACKAGE = "com.google.android.gms"
    }
}
