package app.purchase

import androidx.annotation.DrawableRes
import app.ticket2.TicketProduct
import dimens.DimenUtils
import no.calvadex.mobile.reise.model.StopIcons

/**
 * The picture of [product]'s kind of transport, as the product-list sheet heads its rows with it:
 * the stop icon of the first of its transport modes that has one, or null when none has.
 */
@DrawableRes
internal fun DimenUtils.imageRes(product: TicketProduct): Int? =
    product.transportSubMode
        .map { StopIcons.getIconByType(StopIcons.convertToReisMode(it)) }
        .firstOrNull { it != 0 }
