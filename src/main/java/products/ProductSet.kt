package products

/**
 * A set of product owners whose stops a stop picker offers: [stops] are their ids, as the picker
 * takes them ("poi"); the picker queries the stops of each owner in turn.
 */
class ProductSet(val stops: List<Int>) {
    companion object {
        /** The set the realtime favourites pick from: the app's own product owner (102, as the app's settings and info page loads name it). */
        @JvmField
        val default: ProductSet? = ProductSet(listOf(102))
    }
}
