/*
 * Purchase request built from ticket details, taking the product owner from their section's owner.
 */
package app.ticket

import app.ticket2.TicketDetails

class PurchaseWrapperRequest(
    val purchaseWrapper: TicketDetails,
    override val source: PurchaseSource,
) : PurchaseRequest(
    productOwnerId = purchaseWrapper.sectionInfo.productOwner.ownerId,
    source = source,
)
