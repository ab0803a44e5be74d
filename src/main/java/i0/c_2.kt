package i0

/**
 * A Compose `Offset` in its compiled form: the boxed packed value [a] (x in the high 32 bits, y in
 * the low 32, each a float's bits), with the static operations that compiled code calls on the
 * packed long.
 */
data class c_2(@JvmField val a: Long) {
    companion object {
        /** The x coordinate of the packed offset. */
        @JvmStatic
        fun d(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

        /** The y coordinate of the packed offset. */
        @JvmStatic
        fun e(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

        /** The packed offset scaled by [factor] on both axes. */
        @JvmStatic
        fun i(factor: Float, packed: Long): Long = pack(d(packed) * factor, e(packed) * factor)

        private fun pack(x: Float, y: Float): Long =
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
