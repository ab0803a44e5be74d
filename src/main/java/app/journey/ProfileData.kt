package app.journey

import app.cache.owner.OwnerCache
import app.products.Barcode
import app.products.PriceDef
import app.products.ProductTemplateDef
import ticketmachine.model.DistanceProfile
import ticketmachine.model.DistanceProfileProduct

/**
 * The priced traveller profile a purchase made before (a ticket bought again, a pickup code) is
 * started from: owner [ownerId]'s profile [profileId] as [owners] holds it, its text
 * [profileText], and its one product, [productId] of [template], the profile it was bought for.
 * The product takes [price] when the caller has it; without, it carries the empty price (-1 cents,
 * as the tree's empty Price), since nothing was priced. One purchase may hold the template's
 * [ProductTemplateDef.maxPerTrip] travellers of it.
 */
fun buildProfileData(
    owners: OwnerCache,
    ownerId: Int,
    profileId: Int,
    profileText: Barcode,
    productId: Int,
    template: ProductTemplateDef,
    price: PriceDef?,
): DistanceProfile {
    val profile = owners.findProfile(ownerId, profileId)
        ?: throw IllegalStateException("Profile $profileId of owner $ownerId not found")
    val product = DistanceProfileProduct(
        template,
        productId,
        null,
        template.maxPerTrip,
        profile,
        true,
        profileText,
        price ?: PriceDef(-1, null),
    )
    return DistanceProfile(profile, profileText, listOf(product))
}
