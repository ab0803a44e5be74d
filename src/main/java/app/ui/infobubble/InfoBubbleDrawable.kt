/*
 * Draws an info bubble from a fill layer under a stroke layer, and reports an outline that leaves
 * out the arrow and the stroke.
 */
package app.ui.infobubble

import android.graphics.Outline
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import kotlin.math.abs
import no.calvadex.mobile.reise.ui.view.InfoBubbleView

class InfoBubbleDrawable(
    private val bubble: InfoBubbleView,
    drawables: Array<ShapeDrawable>,
) : LayerDrawable(drawables) {
    /** The bubble's two layers: [fill] below, [stroke] drawn over it. */
    constructor(bubble: InfoBubbleView, fill: ShapeDrawable, stroke: ShapeDrawable) : this(bubble, arrayOf(fill, stroke))

    override fun getOutline(outline: Outline) {
        // bubble.bounds serves as a scratch Rect and is overwritten here. For example, bounds
        // 0,0,100,60 with arrowX 0, arrowY 10 and stroke 2 are offset by (0, 8) to 0,8,100,68 and
        // then inset by (2, 12) to 2,20,98,56.
        copyBounds(bubble.bounds)
        bubble.bounds.offset(
            bubble.arrowX,
            (bubble.arrowY - bubble.strokeWidth).toInt()
        )
        bubble.bounds.inset(
            (abs(bubble.arrowX) + bubble.strokeWidth).toInt(),
            (abs(bubble.arrowY) + bubble.strokeWidth).toInt()
        )
        outline.setRoundRect(bubble.bounds, bubble.cornerRadius.toFloat())
    }
}
