package ib

/** Collection helpers of the compiled code: a list holding one element ([V]). */
object a_2 {
    /** `listOf(element)`. */
    @JvmStatic
    fun <T> V(element: T): List<T> = listOf(element)
}
