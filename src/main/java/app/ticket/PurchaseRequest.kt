/*
 * Sealed root of every purchase request, holding its product owner and source.
 */
package app.ticket

sealed class PurchaseRequest(
    open val productOwnerId: Int,
    open val source: PurchaseSource,
) {
    override fun toString(): String = "NewPurchaseRequest(source=$source, productOwnerId=$productOwnerId)"
}
