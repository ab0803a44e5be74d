package common

import android.content.SharedPreferences

/**
 * Keeps the ticket details preference listener alive for the process: shared preferences hold
 * their listeners only weakly.
 */
object TicketDetailsPrefs {
    @JvmStatic
    var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
}
