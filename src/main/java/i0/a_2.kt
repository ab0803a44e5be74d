package i0

/**
 * A Compose `CornerRadius` in its compiled form, a packed long (x in the high 32 bits, y in the
 * low 32, each a float's bits), with the reads that compiled code calls on it.
 */
object a_2 {
    /** The radius along x. */
    @JvmStatic
    fun b(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

    /** The radius along y. */
    @JvmStatic
    fun c(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
