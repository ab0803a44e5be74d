package platform

/** Operations on 4×4 matrices held as 16 floats, row by row, as Compose's `Matrix` holds them. */
object MatrixTransforms {

    /**
     * Replaces [matrix] with [other] × [matrix]: [other] is applied first, then what [matrix]
     * already held, so a child's transform goes in before its ancestors'.
     */
    @JvmStatic
    fun preTransform(matrix: FloatArray, other: FloatArray) {
        val product = FloatArray(16)
        for (row in 0 until 4) {
            for (column in 0 until 4) {
                var sum = 0f
                for (k in 0 until 4) {
                    sum += other[row * 4 + k] * matrix[k * 4 + column]
                }
                product[row * 4 + column] = sum
            }
        }
        product.copyInto(matrix)
    }
}
