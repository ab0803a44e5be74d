package common

import android.content.SharedPreferences

/**
 * Keeps the statistics consent listener alive for the process: shared preferences hold their
 * listeners only weakly.
 */
object ListenerHolder {
    @JvmStatic
    var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
}
