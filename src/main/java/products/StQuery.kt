package products

/**
 * Which actions to read: those in [ids] (null for all), and with [sellable] true only those that
 * can be bought in an ordinary purchase.
 */
data class StQuery(
    val sellable: Boolean? = null,
    val ids: List<Int>? = null,
)
