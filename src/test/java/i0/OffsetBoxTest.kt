package i0

import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Test

class OffsetBoxTest {
    @Test
    fun readsThePackedCoordinatesAsComposeDoes() {
        val packed = Offset(3.5f, -2f).packedValue
        assertEquals(3.5f, c_2.d(packed), 0f)
        assertEquals(-2f, c_2.e(packed), 0f)
    }

    @Test
    fun scalesBothAxes() {
        val packed = Offset(3f, -4f).packedValue
        assertEquals(Offset(-3f, 4f).packedValue, c_2.i(-1f, packed))
    }
}
