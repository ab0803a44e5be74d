package systembars

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The system bars of the window that shows [view] (a dialog's window, else its activity's): the
 * [window] whose bar colors are set, and its [insetsController] for the bars' icon appearance.
 */
class SystemBarsController(val view: View) {

    val window: Window = (view.parent as? DialogWindowProvider)?.window
        ?: view.context.activity()?.window
        ?: throw IllegalStateException("No window for the view $view")

    val insetsController = InsetsController(WindowCompat.getInsetsController(window, view))

    /** The window's insets controller; [impl] sets and reads whether the bars' icons are dark. */
    class InsetsController(compat: WindowInsetsControllerCompat) {
        val impl = Appearance(compat)
    }

    /** Whether the status bar shows dark icons (for a light bar). */
    class Appearance(private val compat: WindowInsetsControllerCompat) {
        fun setLightStatusBars(light: Boolean) {
            compat.isAppearanceLightStatusBars = light
        }

        fun isLightStatusBars(): Boolean = compat.isAppearanceLightStatusBars
    }

    private companion object {
        fun android.content.Context.activity(): Activity? {
            var context = this
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }
    }
}
