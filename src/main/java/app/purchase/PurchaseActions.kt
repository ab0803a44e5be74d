package app.purchase

import app.ticket2.TicketProduct
import extensions.isAlive

/** The checks a purchase sheet makes before it buys a product. */
object PurchaseActions {
    /**
     * Whether [product] can be bought from [sheet] now: the sheet is still shown and the product
     * is within its validity window (one outside it only shows its validity text).
     */
    @JvmStatic
    fun canPurchaseProduct(product: TicketProduct, sheet: PurchaseBottomSheet): Boolean =
        sheet.isAlive() && product.isValidNow
}
