package app.network

import app.pickup2.PickupCodeStatus
import app.products.ProductTemplateDef
import app.ticket2.PickupCode
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails

// The fields of a purchase that the receipt and its analytics event read (ApiClient.sendReceipt).

/** The purchase's product template (for a ticket or a pickup code, its section info). */
internal val TicketDetails.productTemplate: ProductTemplateDef
    get() = sectionInfo

/** The pickup code's status ([PickupCodeWrapper.getStatus]). */
internal val PickupCodeWrapper.status: PickupCodeStatus
    get() = getStatus()

/** The reference a receipt for this pickup code's purchase is asked for by: the pickup code's own. */
internal val PickupCode.ticketRef: String
    get() = pickupCodeRef
