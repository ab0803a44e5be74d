package P7

/** Collection helpers of the compiled code: a read-only copy of a list ([e]). */
object k {
    @JvmStatic
    fun <T> e(list: List<T>): List<T> = list.toList()
}
