package l0

import androidx.compose.ui.graphics.drawscope.Fill

/** The fill draw style ([a]). */
object g_2 {
    @JvmField
    val a: Fill = Fill
}
