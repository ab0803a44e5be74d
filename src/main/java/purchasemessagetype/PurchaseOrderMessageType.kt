package purchasemessagetype

/**
 * What a purchase-order message from the ticket worker reports; the message's `what` is the
 * ordinal: the ticket is ready to show, the server asks for more payment input, the network was
 * lost, or the purchase failed.
 */
enum class PurchaseOrderMessageType {
    PURCHASE_SUCCESS_VIEW_TICKET,
    PAYMENT_INPUT_REQUESTED,
    LOST_NETWORK,
    EXCEPTION
}
