package crashlogging

import android.os.Bundle

/** Receives the arguments of a created screen or event for the crash log. */
interface BundleLogger {
    fun logCreate(arg: Bundle)
}
