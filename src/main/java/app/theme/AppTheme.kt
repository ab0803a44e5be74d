package app.theme

import androidx.annotation.DrawableRes

/**
 * A look the app is dressed in on top of its own style (such as a campaign's): the header drawable
 * the sheets show beside their title. [current] is the one in force, null while the app shows its
 * own look; [select] puts one in force (or, with null, returns to the app's own look).
 */
class AppTheme(@DrawableRes val headerColor: Int) {
    companion object {
        @Volatile
        private var active: AppTheme? = null

        /** The theme in force, or null when the app shows its own look. */
        @JvmStatic
        fun current(): AppTheme? = active

        /** Puts [theme] in force; null returns to the app's own look. */
        @JvmStatic
        fun select(theme: AppTheme?) {
            active = theme
        }
    }
}
