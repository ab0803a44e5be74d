package app.barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The QR code writer in compiled form (zxing's [QRCodeWriter]): [encode] takes the format packed
 * as its ordinal plus one. [kind] is the variant number its builders pass.
 */
class QrCodeWriter(@JvmField val kind: Int) {
    private val writer = QRCodeWriter()

    fun encode(contents: String, format: Int, width: Int, height: Int, hints: Map<EncodeHintType, *>?): BitMatrix? {
        // 0 packs no format; the writer itself then refuses it.
        val barcodeFormat = if (format == 0) null else BarcodeFormat.entries[format - 1]
        return writer.encode(contents, barcodeFormat, width, height, hints)
    }
}
