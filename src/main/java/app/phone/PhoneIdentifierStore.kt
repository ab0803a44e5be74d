package app.phone

import android.content.Context
import app.ui2.LogFlags
import java.io.File

/**
 * This phone's identifier, kept twice: in the app's preferences, which a backup carries to another
 * phone, and in the no-backup folder, which stays on the phone that wrote it. A phone whose two
 * copies differ (or lack the second) runs on data restored from another phone (see
 * tasks.VerifyDatabaseTask).
 */
object PhoneIdentifierStore {
    private const val KEY = "phoneIdentifier"

    /**
     * Keeps [identifier] as this phone's, in both copies, under the app context the log keeps
     * (the database migrations, which move it out of the old table, have no other).
     */
    @JvmStatic
    fun store(identifier: String) {
        store(LogFlags.context ?: throw IllegalStateException("No app context to store the phone identifier"), identifier)
    }

    /** Keeps [identifier] as this phone's, in both copies. */
    @JvmStatic
    fun store(context: Context, identifier: String) {
        localFile(context).writeText(identifier)
        preferences(context).edit().putString(KEY, identifier).apply()
    }

    /** The copy that travels with a backup; null before any was stored. */
    @JvmStatic
    fun backedUp(context: Context): String? = preferences(context).getString(KEY, null)

    /** The copy that stays on this phone; null when this phone never stored one. */
    @JvmStatic
    fun local(context: Context): String? = localFile(context).takeIf { it.exists() }?.readText()

    private fun preferences(context: Context) = context.getSharedPreferences(context.packageName + "_preferences", 0)

    private fun localFile(context: Context) = File(context.noBackupFilesDir, KEY)
}
