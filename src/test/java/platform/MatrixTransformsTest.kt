/*
 * Checks MatrixTransforms.preTransform on 4x4 float matrices that keep their diagonal at indexes
 * 0, 5, 10 and 15 and their translation at 12 and 13. The first argument is changed in place and
 * then compared exactly, with zero tolerance.
 */
package platform

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class MatrixTransformsTest {
    /**
     * i * 5 walks the diagonal: 0, 5, 10, 15.
     */
    private fun identity() = FloatArray(16).also { for (i in 0 until 4) it[i * 5] = 1f }

    private fun translation(x: Float, y: Float) = identity().also { it[12] = x; it[13] = y }

    private fun scale(s: Float) = identity().also { it[0] = s; it[5] = s }

    @Test
    fun translationsAddUp() {
        val matrix = translation(10f, 20f)
        MatrixTransforms.preTransform(matrix, translation(1f, 2f))
        assertArrayEquals(translation(11f, 22f), matrix, 0f)
    }

    @Test
    fun theOtherMatrixIsAppliedFirst() {
        // Scale the point, then move it: a local scale goes in before the parent's offset.
        val matrix = translation(10f, 0f)
        // The other matrix is applied first, so the point (1, 0) is scaled to (2, 0) and then
        // moved to (12, 0). That gives scale 2 with offset 10, not the offset 20 that scaling
        // after the move would give.
        MatrixTransforms.preTransform(matrix, scale(2f))
        val expected = scale(2f).also { it[12] = 10f }
        assertArrayEquals(expected, matrix, 0f)
    }
}
