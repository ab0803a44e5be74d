package jb

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.Writer
import java.util.EnumMap

/**
 * A barcode writer in compiled form: [l] takes the format packed as its ordinal plus one and the
 * hints as an EnumMap. The zxing [Writer] calls reach it with their format packed the same way.
 */
interface c_2 : Writer {
    fun l(contents: String, format: Int, width: Int, height: Int, hints: EnumMap<*, *>?): K5.b_2

    override fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int): K5.b_2 =
        l(contents, format.ordinal + 1, width, height, null)

    override fun encode(
        contents: String,
        format: BarcodeFormat,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType, *>?,
    ): K5.b_2 {
        // EnumMap's copy constructor needs a non-empty map unless it copies another EnumMap.
        val packedHints = if (hints.isNullOrEmpty()) null else EnumMap<EncodeHintType, Any?>(hints)
        return l(contents, format.ordinal + 1, width, height, packedHints)
    }
}
