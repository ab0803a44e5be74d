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

class SizeOpsTest {
    @Test
    fun readsThePackedSizeAsComposeDoes() {
        val size = androidx.compose.ui.geometry.Size(30f, 12f)
        assertEquals(30f, f_2.d(size.packedValue), 0f)
        assertEquals(12f, f_2.b(size.packedValue), 0f)
        assertEquals(size.minDimension, f_2.c(size.packedValue), 0f)
        assertEquals(true, f_2.a(size.packedValue, androidx.compose.ui.geometry.Size(30f, 12f).packedValue))
    }
}
