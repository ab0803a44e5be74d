package app.views

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

/**
 * Colours the view's background with [color] as a tint, so a shaped background (a round stop
 * marker, a line) keeps its shape and takes the line's colour.
 */
fun View.applyColor(@ColorInt color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}
