package viewutils

import android.content.Context

/**
 * The dimension resource [dimenRes] in whole pixels for [context]'s display.
 */
fun pixelSize(dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)
