package app.ui2

import android.content.Context
import app.datastore.AppComponents
import java.time.format.DateTimeFormatter

/**
 * The state behind [AppLog]: whether logging is on, whether the app is a debuggable build (which
 * turns on the verbose request and database logs), and the data store and context that
 * [AppLog.initialize] keeps for remote logging.
 */
object LogFlags {
    @JvmField
    var enabled: Boolean = true

    @JvmField
    var isDebuggable: Boolean = false

    @JvmField
    var dataStore: AppComponents? = null

    @JvmField
    var context: Context? = null

    /** Time stamp put in front of each line written to the crash report log. */
    @JvmField
    val timestampFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
}
