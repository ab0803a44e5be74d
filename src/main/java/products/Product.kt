package products

import app.products.ProductTemplateDef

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
)
