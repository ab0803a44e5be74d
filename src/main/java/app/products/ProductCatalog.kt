package app.products

import app.cache.owner.OwnerCache
import products.Product

/**
 * The products that answer [lookup], with the product owners' traveller profiles ([profiles]) they
 * were read together with; the catalog AppDataManager.loadProducts builds and caches by [lookup].
 */
class ProductCatalog(
    val lookup: ProductQuery,
    val products: List<Product>,
    val profiles: OwnerCache,
) {
    /** The templates of the products, each once, in the order the products list them. */
    val productTemplates: List<ProductTemplateDef> by lazy {
        products.map { it.productTemplate }.distinctBy { it.id }
    }

    /** Same as [productTemplates]. */
    val templates: List<ProductTemplateDef>
        get() = productTemplates

    /** The product owners' profiles (see [profiles]). */
    val owners: OwnerCache
        get() = profiles

    /** Same as [findBarcode]. */
    fun barcodeFor(productTemplateId: Int, productId: Int): Barcode? = findBarcode(productTemplateId, productId)

    /**
     * The profile text of product [productId] of template [productTemplateId], from its product
     * owner's profiles; null when the catalog has no such product or the owner no such text.
     */
    fun findBarcode(productTemplateId: Int, productId: Int): Barcode? {
        val product = products.firstOrNull {
            it.productTemplateId == productTemplateId && it.productId == productId
        } ?: return null
        return profiles.findProfileText(product.productTemplate.productOwner.ownerId, product.profileTextId)
    }
}
