package app.ui.common

import com.google.android.datatransport.runtime.logging.Logging

/** The log tags of the data-transport runtime. */
object PeriodParser {
    // The runtime builds its tags in a private step, so it is reached by reflection.
    private val getTag by lazy {
        Logging::class.java.getDeclaredMethod("getTag", String::class.java).apply { isAccessible = true }
    }

    /** The runtime's log tag for [tag]. */
    @JvmStatic
    fun getTag(tag: String): String = getTag.invoke(null, tag) as String
}
