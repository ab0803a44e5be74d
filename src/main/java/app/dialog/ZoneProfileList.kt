package app.dialog

import app.account.ProductsCache
import app.products.ProductCatalog
import app.products.ProfileDef

/** The traveller profiles of the product catalogs that the app has loaded (see [ProductsCache]). */
object ZoneProfileList {
    /**
     * The first loaded owner's profile with [profileId]; null while no loaded catalog holds it
     * (the catalogs are read from the database when the products are first asked for).
     */
    @JvmStatic
    fun getProfileFromId(profileId: Int): ProfileDef? =
        ProductsCache.cache.snapshot().values.asSequence()
            .filterIsInstance<ProductCatalog>()
            .flatMap { it.profiles.owners.asSequence() }
            .flatMap { it.profiles.orEmpty().asSequence() }
            .firstOrNull { it.id == profileId }
}
