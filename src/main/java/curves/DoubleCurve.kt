package curves

/** A curve over doubles: maps one value to another. */
fun interface DoubleCurve {
    fun applyGamma(value: Double): Double
}
