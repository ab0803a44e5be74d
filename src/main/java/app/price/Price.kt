package app.price

import android.content.Context
import app.infopage.InfoPageComposables

data class Price(
    val priceCent: Int,
    val isDiscounted: Boolean,
) {
    /** The price in øre (cents), as [priceCent]. */
    val amount: Int
        get() = priceCent

    // The empty price is shown as an empty string.
    fun formatPrice(context: Context?): String = if (this == InfoPageComposables.emptyPrice()) "" else InfoPageComposables.formatCents(priceCent, context)

    companion object {
        @JvmField
        val defaultPrice: Lazy<Price> = lazy { Price(-1, false) }
    }
}
