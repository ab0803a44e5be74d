package views

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

// Shape and colour helpers for the card views.

/**
 * Rounds the view's corners to [dp] density-independent pixels: a card gets that radius, any
 * other view is clipped to a rounded outline.
 */
fun View.cornerRadius(dp: Int) {
    val radius = dp * resources.displayMetrics.density
    if (this is CardView) {
        this.radius = radius
        return
    }
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/** The colour resource [colorRes] for this view's context (and so its theme). */
fun View.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
