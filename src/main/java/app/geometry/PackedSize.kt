package app.geometry

/**
 * A width and a height packed into one Long, the width in the high 32 bits and the height in the
 * low ones, each as the bits of a Float.
 */
@JvmInline
value class PackedSize(val packedValue: Long) {
    val width: Float get() = Float.fromBits((packedValue ushr 32).toInt())

    val height: Float get() = Float.fromBits((packedValue and 0xffffffffL).toInt())

    companion object {
        /** Whether the size packed in [packedValue] has no area (a side of zero or less). */
        @JvmStatic
        fun isEmpty(packedValue: Long): Boolean {
            val size = PackedSize(packedValue)
            return size.width <= 0f || size.height <= 0f
        }
    }
}
