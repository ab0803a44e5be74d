package colors

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour lookups for views. */
object ViewExtensions {
    /** The colour [colorRes] as resolved against [view]'s context (its theme and configuration). */
    @JvmStatic
    @ColorInt
    fun resolveColor(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)
}
