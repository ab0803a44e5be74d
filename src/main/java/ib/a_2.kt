package ib

/**
 * Collection and exception helpers of the compiled code: a list holding one element ([V]), an
 * array-list copy ([d0]) and a suppressed exception added to another ([v]).
 */
object a_2 {
    /** `listOf(element)`. */
    @JvmStatic
    fun <T> V(element: T): List<T> = listOf(element)

    /** The elements of [list] in a new array list, typed as the caller needs it. */
    @JvmStatic
    fun <T> d0(list: List<*>): ArrayList<T> {
        @Suppress("UNCHECKED_CAST")
        return ArrayList(list as List<T>)
    }

    /** Records [suppressed] as suppressed by [failure]. */
    @JvmStatic
    fun v(failure: Throwable, suppressed: Throwable) = failure.addSuppressed(suppressed)
}
