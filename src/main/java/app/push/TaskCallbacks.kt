package app.push

import app.ui2.AppLog
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener

/**
 * The failure and cancel listeners of the FCM token request; [kind] 6 hears the failure, 7 the
 * cancel. Either only logs: the registration is tried again on the next sync.
 */
class TaskCallbacks(private val kind: Int) : OnFailureListener, OnCanceledListener {

    override fun onFailure(e: Exception) {
        AppLog.logError("v8.a", "Fetching FCM token failed with error: ${e.message} ($kind)")
    }

    override fun onCanceled() {
        AppLog.logError("v8.a", "Fetching FCM token was cancelled ($kind)")
    }
}
