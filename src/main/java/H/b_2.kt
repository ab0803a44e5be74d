package H

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.ZeroCornerSize

/** Foundation's corner sizes as the compiled shape code names them: the zero corner ([a]). */
object b_2 {
    /** `ZeroCornerSize`. */
    @JvmField
    val a: CornerSize = ZeroCornerSize
}
