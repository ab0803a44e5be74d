package products

/**
 * A set of product owners whose stops a stop picker offers: [stops] are their ids, as the picker
 * takes them ("poi"); an empty list sets no owner filter, so every stop is offered.
 */
class ProductSet(val stops: List<Int>) {
    companion object {
        /** The set the realtime favourites pick from: every product owner's stops, no filter. */
        @JvmField
        val default: ProductSet? = ProductSet(emptyList())
    }
}
