package dimens

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import app.ticket2.TicketProduct
import no.calvadex.mobile.reise.model.StopIcons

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

    /**
     * The picture of [product]'s kind of transport: the stop icon of the first of its transport
     * modes that has one, or null when none has.
     */
    @DrawableRes
    fun imageRes(product: TicketProduct): Int? =
        product.transportSubMode
            .map { StopIcons.getIconByType(StopIcons.convertToReisMode(it)) }
            .firstOrNull { it != 0 }
}
