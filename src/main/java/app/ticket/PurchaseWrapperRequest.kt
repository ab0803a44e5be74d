package app.ticket

import app.ticket2.PurchaseWrapper

/**
 * Not parcelable; the product owner comes from the wrapped purchase's template.
 */
class PurchaseWrapperRequest(
    val purchaseWrapper: PurchaseWrapper,
    override val source: PurchaseSource,
) : PurchaseRequest(
    productOwnerId = purchaseWrapper.productTemplate.productOwner.id,
    source = source,
)
