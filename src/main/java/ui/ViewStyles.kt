package ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * The looks that the route card's parts give their views by number. Style 0 is a card's surface:
 * the view is clipped to a rectangle with rounded corners (8dp), as the cards of the route card
 * are drawn.
 */
object ViewStyles {
    private const val CARD_CORNER_DP = 8f

    /** Gives [view] the look numbered [style] (0: a card's rounded surface). */
    fun applyStyle(view: View, style: Int) {
        when (style) {
            0 -> {
                val radius = CARD_CORNER_DP * view.resources.displayMetrics.density
                view.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(v: View, outline: Outline) {
                        outline.setRoundRect(0, 0, v.width, v.height, radius)
                    }
                }
                view.clipToOutline = true
            }
            else -> throw IllegalArgumentException("No view style $style")
        }
    }

    /** The same as [applyStyle], as the product selector names it for its card. */
    fun applyCardStyle(view: View, style: Int) = applyStyle(view, style)
}
