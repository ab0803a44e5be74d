package products

import app.products.ProductTemplateDef
import app.products.SalesInterval

/**
 * One product of a product template, as a row of the products table: [productId] within the
 * template [productTemplateId], and [profileTextId], the traveller profile whose text names it
 * (looked up under the template's product owner). [productTemplate] is the loaded template.
 */
class Product(
    val productId: Int,
    val productTemplateId: Int,
    val profileTextId: Int,
    val productTemplate: ProductTemplateDef,
) {
    /** Whether the product's template is on sale. */
    fun isSellable(): Boolean = productTemplate.salesEnabled

    /** The template's sales periods per zone, each with the window it is sold in. */
    val terms: Map<Int, SalesInterval>
        get() = productTemplate.zoneIntervals
}
