package O5

import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import org.junit.Assert.assertEquals
import org.junit.Test

class BarcodeWriterTest {
    @Test
    fun writesTheSameEan13AsZxing() {
        val expected = EAN13Writer().encode("5901234123457", BarcodeFormat.EAN_13, 200, 60)
        // EAN_13 is packed as its ordinal plus one, 8.
        assertEquals(expected, f_2(0).l("5901234123457", 8, 200, 60, null))
        assertEquals(expected, f_2(0).encode("5901234123457", BarcodeFormat.EAN_13, 200, 60))
    }
}
