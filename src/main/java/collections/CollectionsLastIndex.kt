package collections

/** List construction and counting helpers in plain-function form. */
object CollectionsLastIndex {
    /** Called when an Int element count has wrapped past Int.MAX_VALUE. */
    fun throwCountOverflow(): Nothing = throw ArithmeticException("Count overflow has happened.")

    /** An empty list for null, else a list holding just [element]. */
    fun <T : Any> listOrEmpty(element: T?): List<T> = listOfNotNull(element)

    /** A fixed-size list view backed by [array]. */
    fun <T> asList(array: Array<T>): List<T> = array.asList()
}
