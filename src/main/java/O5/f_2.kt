package O5

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.EAN13Writer
import java.util.EnumMap

/**
 * The EAN-13 barcode writer in compiled form (zxing's [EAN13Writer]); a UPC-A writer hands its
 * codes here with a leading zero. [kind] is the variant number its builders pass.
 */
class f_2(@JvmField val kind: Int) : jb.c_2 {
    private val writer = EAN13Writer()

    override fun l(contents: String, format: Int, width: Int, height: Int, hints: EnumMap<*, *>?): K5.b_2 {
        // 0 packs no format; the writer itself then refuses it.
        val barcodeFormat = if (format == 0) null else BarcodeFormat.entries[format - 1]
        @Suppress("UNCHECKED_CAST")
        return writer.encode(contents, barcodeFormat, width, height, hints as Map<EncodeHintType, *>?)
    }
}
