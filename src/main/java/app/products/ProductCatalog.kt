package app.products

import app.cache.owner.OwnerCache
import products.Product
import products.ProductLookup

/**
 * The products that [lookup] selected, read from the database, together with the traveller
 * profiles of their owners; it is cached under its lookup.
 */
class ProductCatalog(
    val lookup: ProductLookup,
    val products: List<Product>,
    val profiles: OwnerCache,
) {
    /** The templates of the products, each once, in the order the products came. */
    val productTemplates: List<ProductTemplateDef>
        get() = products.map { it.productTemplate }.distinctBy { it.id }

    /**
     * The barcode text of product [productId] of template [productTemplateId]: the text of the
     * profile that names the product, under the template's owner; null when either is unknown.
     */
    fun findBarcode(productTemplateId: Int, productId: Int): Barcode? {
        val product = products.firstOrNull { it.productTemplateId == productTemplateId && it.productId == productId }
            ?: return null
        return profiles.findProfileText(product.productTemplate.productOwner.ownerId, product.profileTextId)
    }
}
