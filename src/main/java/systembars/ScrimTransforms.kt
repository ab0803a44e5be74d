package systembars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import graphics.ColorTint

/** How a system bar's color is changed when the bar can't show the icons asked for. */
object ScrimTransforms {
    /** Black at 30 % over a color: the scrim that keeps light icons readable on a light bar. */
    private val blackScrim = Color(0f, 0f, 0f, 0.3f)

    /** The color darkened by [blackScrim] laid over it. */
    @JvmField
    val darkScrim: (ColorTint) -> ColorTint = { color ->
        ColorTint(blackScrim.compositeOver(Color(color.value.toULong())).value.toLong())
    }
}
