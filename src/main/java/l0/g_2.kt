package l0

import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/** Draw styles of the compiled code: filling the shape ([a]). */
object g_2 {
    @JvmField
    val a: DrawStyle = Fill
}
