package statistics

import android.content.Context

/**
 * Whether the user accepts usage statistics, read once from the backed-up preferences and then
 * held for the process; it is true until the user declines.
 */
object StatisticsConsent {
    /** Null until first read; set by whoever changes the consent. */
    @JvmStatic
    var accepted: Boolean? = null

    /** The held consent, read from the preferences on first use. */
    @JvmStatic
    fun getAccepted(context: Context): Boolean =
        accepted ?: context.getSharedPreferences(BACKUP_PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(ACCEPTED_KEY, true)
            .also { accepted = it }

    internal const val BACKUP_PREFERENCES = "backup_preference"
    internal const val ACCEPTED_KEY = "Statistics.Accepted"
}
