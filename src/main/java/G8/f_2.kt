package G8

/**
 * The content type of the rows of one group of a grouped list (MultiLambda kind 9), as the
 * lazy list asks it by index into [items]: null for every row, the library's default for
 * `itemsIndexed`, since all rows are of one kind. [kind] is the selector of the merged list
 * lambdas, 0 for this one.
 */
class f_2(
    @JvmField val items: List<*>,
    @JvmField val kind: Int,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
