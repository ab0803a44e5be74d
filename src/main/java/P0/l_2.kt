package P0

import androidx.compose.ui.text.font.FontWeight

/** Compose's font weights as the compiled theme code names them: the medium weight ([f]). */
object l_2 {
    /** `FontWeight.Medium` (500). */
    @JvmField
    val f: FontWeight = FontWeight.Medium
}
