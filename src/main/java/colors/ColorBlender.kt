package colors

/**
 * Scratch space for colour blending, one buffer per thread so blends on different threads never
 * share it.
 */
object ColorBlender {
    @JvmField
    val threadLocalBuffer: ThreadLocal<DoubleArray> = ThreadLocal()
}
