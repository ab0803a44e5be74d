package app.products

/**
 * Which products to read: those of the product templates in [ids], and optionally only enabled
 * ones, floating electronic tickets, or sellable face-value products; an unset field does not
 * restrict. Equal queries are equal keys, so a catalog read for one can be cached under it.
 */
data class ProductQuery(
    var ids: Collection<Int>? = null,
    var enabled: Boolean? = null,
    var floatingElectronicTickets: Boolean? = null,
    var sellableFacevalueProductsOnly: Boolean? = null,
    /** Product templates to read besides [ids] asking for none; null does not restrict. */
    var includeFilter: Collection<Int>? = null,
    /** Product templates to leave out; null leaves none out. */
    var excludeFilter: Collection<Int>? = null,
)
