package graphics

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class MatrixOpsTest {
    private fun identity() = FloatArray(16).also { for (i in 0 until 4) it[i * 5] = 1f }

    @Test
    fun resetGivesTheIdentity() {
        val values = FloatArray(16) { it.toFloat() }
        MatrixOps.reset(values)
        assertArrayEquals(identity(), values, 0f)
    }

    @Test
    fun translateMovesTheOrigin() {
        val values = identity()
        MatrixOps.translate(values, 5f, -7f)
        val expected = identity().also { it[12] = 5f; it[13] = -7f }
        assertArrayEquals(expected, values, 0f)
    }
}
