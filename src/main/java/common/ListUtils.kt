package common

/** List construction in plain-function form. */
object ListUtils {
    /** An immutable list holding just [element]. */
    fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)

    /** Same as [listOf]: an immutable list holding just [element]. */
    @JvmStatic
    fun <T> singletonList(element: T): List<T> = listOf(element)
}
