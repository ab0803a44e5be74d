package events

import android.os.Bundle

/** Sends an analytics event, given as its parameter bundle. */
interface EventLogger {
    fun logEvent(bundle: Bundle?)
}
