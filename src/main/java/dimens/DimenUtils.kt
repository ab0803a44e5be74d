package dimens

import android.content.Context
import androidx.annotation.DimenRes

/**
 * Dimension resources read as whole pixels (rounded, at least 1 for a non-zero size), resolved
 * against the given context's display.
 */
object DimenUtils {
    fun pixelSize(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dimenPx(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dimenPixels(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dimensionPixels(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun toPixels(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dimenFor(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dimenPixelSize(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    fun dip(dp: Int, context: Context): Int = dimens.dpToPx(dp, context)

    fun getDimensionPixels(@DimenRes dimenRes: Int, context: Context): Int = context.resources.getDimensionPixelSize(dimenRes)

    /** [dp] density-independent pixels in whole pixels on [context]'s display. */
    fun dpToPixels(dp: Int, context: Context): Int = dimens.dpToPx(dp, context)

    fun dpToPx(dp: Int, context: Context): Int = dimens.dpToPx(dp, context)
}
