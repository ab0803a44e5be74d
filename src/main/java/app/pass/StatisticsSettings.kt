package app.pass

import android.content.Context

/**
 * The user's answer to collecting usage statistics, kept in memory once read. The answer is
 * stored under "Statistics.Accepted" in the "backup_preference" file; no answer counts as
 * accepted.
 */
object StatisticsSettings {
    /** The answer read so far, or null before it has been read from the preferences. */
    @JvmField
    var accepted: Boolean? = null

    /** The kept answer, read from the preferences first if it has not been read yet. */
    @JvmStatic
    fun getAccepted(context: Context): Boolean =
        accepted ?: context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(KEY, true)
            .also { accepted = it }

    const val PREFERENCES = "backup_preference"
    const val KEY = "Statistics.Accepted"
}
