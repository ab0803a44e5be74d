package color

/** A colour space transfer function: maps one colour component value to another. */
fun interface ColorTransfer {
    fun applyGamma(value: Double): Double
}
