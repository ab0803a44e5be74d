package app.ticket

import app.ticket2.TicketWrapper

/**
 * Extending takes its product owner from the source ticket's template and always comes from the
 * details page.
 */
class ExtendTicketRequest(val sourceTicketToExtend: TicketWrapper) : PurchaseRequest(
    productOwnerId = sourceTicketToExtend.productTemplate.productOwner.id,
    source = PurchaseSource.DETAILS_PAGE,
) {
    /** The ticket extended, under the name the journey loader attaches it by. */
    val ticketDetails: TicketWrapper
        get() = sourceTicketToExtend
}
