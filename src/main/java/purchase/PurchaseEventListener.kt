package purchase

import app.purchase.NewPurchaseEvent

/**
 * A screen that takes the traveller's choice of what to buy next (a ticket, a guest owner's
 * purchase, a set of items, or an empty start) from the purchase sheets it hosts.
 */
interface PurchaseEventListener {
    fun onPickedNewPurchase(event: NewPurchaseEvent)
}
