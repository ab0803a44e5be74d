package viewutils

import android.content.Context

/**
 * The dimension resource [dimenRes] in whole pixels for [context]'s display.
 */
fun pixelSize(dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

/** The background of a selected list row: the theme's highlight colour. */
fun Context.selectedBackgroundDrawable(): android.graphics.drawable.Drawable {
    val value = android.util.TypedValue()
    theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)
    return android.graphics.drawable.ColorDrawable(value.data)
}
