package H

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Foundation's rounded shapes as the compiled code names them: the circle ([a] field), all
 * corners in percent ([a] with an Int) or in dp ([a] with a Float).
 */
object f_2 {
    /** `CircleShape`: every corner at 50 percent. */
    @JvmField
    val a: RoundedCornerShape = CircleShape

    /** `RoundedCornerShape(percent)`. */
    @JvmStatic
    fun a(percent: Int): RoundedCornerShape = RoundedCornerShape(percent)

    /** `RoundedCornerShape(size.dp)`. */
    @JvmStatic
    fun a(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
}
