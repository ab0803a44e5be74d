package i0

/**
 * A Compose `Size` in its compiled form: the static operations that compiled code calls on the
 * packed long (width in the high 32 bits, height in the low 32, each a float's bits).
 */
class f_2 private constructor() {
    companion object {
        /** Whether the packed sizes [size] and [other] are the same size. */
        @JvmStatic
        fun a(size: Long, other: Long): Boolean = size == other

        /** The height of the packed size. */
        @JvmStatic
        fun b(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

        /** The smaller of the packed size's width and height (their absolute values). */
        @JvmStatic
        fun c(packed: Long): Float = minOf(kotlin.math.abs(d(packed)), kotlin.math.abs(b(packed)))

        /** The width of the packed size. */
        @JvmStatic
        fun d(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    }
}
