package P0

import androidx.compose.ui.text.font.FontFamily

/** Compose's font families as the compiled theme code names them: the platform default ([b]). */
object e_2 {
    /** `FontFamily.Default`. */
    @JvmField
    val b: FontFamily = FontFamily.Default
}
