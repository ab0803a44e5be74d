package ib

import android.content.SharedPreferences

/** Preference writes of the compiled code: storing a flag ([E]). */
object m_2 {
    /** Stores [value] under [key] in [prefs], written in the background. */
    @JvmStatic
    fun E(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
