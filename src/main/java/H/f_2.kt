package H

import androidx.compose.foundation.shape.RoundedCornerShape

/** Foundation's rounded shapes as the compiled code names them: all corners in percent ([a]). */
object f_2 {
    /** `RoundedCornerShape(percent)`. */
    @JvmStatic
    fun a(percent: Int): RoundedCornerShape = RoundedCornerShape(percent)
}
