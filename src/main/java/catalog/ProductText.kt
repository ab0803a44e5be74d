package catalog

/**
 * Texts a product's data may set in place of its template's: the name and description shown
 * when picking it, the description on a valid ticket and the text of the purchase confirmation.
 * [validMinutesOverride] replaces the template's validity in minutes when set.
 */
data class ProductText(
    val productName: String,
    val productDescription: String?,
    val validTicketDescription: String?,
    val confirmText: String,
    val validMinutesOverride: Int?,
)
