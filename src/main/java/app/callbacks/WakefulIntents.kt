package app.callbacks

import android.content.Intent

/**
 * Ends the wakeful handling of an intent that a broadcast receiver started: the wake lock held
 * for it is released.
 */
object WakefulIntents {
    @JvmStatic
    fun complete(intent: Intent?) {
        // The messaging library holds the wake lock for the intents it starts and keeps the
        // release package-private.
        Class.forName("com.google.firebase.messaging.WakeLockHolder")
            .getDeclaredMethod("completeWakefulIntent", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(null, intent)
    }
}
