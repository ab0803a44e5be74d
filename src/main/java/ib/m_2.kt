package ib

import android.content.SharedPreferences

/** Helpers of the compiled code: storing a flag ([E]) and comparing two packed int values ([i]). */
object m_2 {
    /** Stores [value] under [key] in [prefs], written in the background. */
    @JvmStatic
    fun E(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /** Whether the packed int values [value] and [other] (such as two key event types) are equal. */
    @JvmStatic
    fun i(value: Int, other: Int): Boolean = value == other
}
