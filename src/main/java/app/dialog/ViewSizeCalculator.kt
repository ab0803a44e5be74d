/*
 * Turns the display's per-axis dpi, the dialog's densityScale and a fixed factor into a size in
 * pixels.
 */
package app.dialog

import android.util.Size
import util.dpToPx

// kind 0 gives the inset size, any other kind the enlarged size
class ViewSizeCalculator(private val view: InfoDialog, private val kind: Int) : () -> Size {

    override fun invoke(): Size {
        val metrics = view.resources.displayMetrics
        val scale = view.densityScale

        return when (kind) {
            0 -> {
                val context = view.context
                val inset = if (context != null) dpToPx(8, context) else 0
                // For xdpi 400 and scale 1.0 the width is 393 less the 8 dp inset, and that inset
                // is 0 without a context.
                Size((metrics.xdpi * scale * 0.984252f).toInt() - inset,
                    (metrics.ydpi * scale * 0.984252f).toInt() - inset)
            }
            else -> {
                Size((metrics.xdpi * scale * 0.984252f * 1.26f).toInt(),
                    (metrics.ydpi * scale * 0.984252f * 1.26f).toInt())
            }
        }
    }
}
