package bubble

import android.graphics.Path
import android.graphics.RectF

/**
 * The outline of a speech bubble. [arcBounds] is the one rectangle the corner arcs are drawn
 * with, reused so a rebuild allocates nothing.
 */
class BubblePath : Path() {
    @JvmField
    val arcBounds = RectF()

    companion object {
        /**
         * 1 when [arrowPosition] has the arrow flag [direction] (1 left, 2 top, 4 right,
         * 8 bottom), else 0; the callers multiply sizes with it.
         */
        @JvmStatic
        fun directionFactor(arrowPosition: Int, direction: Int): Int = if (arrowPosition and direction != 0) 1 else 0
    }
}
