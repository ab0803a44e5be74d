package dimens

import android.content.Context
import androidx.annotation.DimenRes

/** The dimension resource as whole pixels for the context's display. */
fun dimensionPixelSize(@DimenRes dimenRes: Int, context: Context): Int =
    context.resources.getDimensionPixelSize(dimenRes)

/** Converts [dp] density-independent pixels to whole pixels for the context's display. */
fun dpToPx(dp: Int, context: Context): Int = Math.round(dp * context.resources.displayMetrics.density)
