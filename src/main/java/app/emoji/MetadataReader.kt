package app.emoji

import app.fonts.MetadataTable
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Finds the emoji metadata in a font file: the OpenType `meta` table's `Emji` data map, whose
 * data is a FlatBuffers root table.
 */
object MetadataReader {
    private const val META_TAG = 0x6d657461 // "meta"
    private const val EMJI_TAG = 0x456d6a69 // "Emji"

    @JvmStatic
    @Throws(IOException::class)
    fun read(font: ByteBuffer): MetadataTable {
        val buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN)
        // Offset table: sfntVersion (4), numTables (2), three search fields (6), then the records
        val numTables = buffer.getShort(4).toInt() and 0xffff
        var metaOffset = -1L
        for (i in 0 until numTables) {
            val record = 12 + i * 16
            if (buffer.getInt(record) == META_TAG) {
                metaOffset = buffer.getInt(record + 8).toLong() and 0xffffffffL
                break
            }
        }
        if (metaOffset < 0) throw IOException("Cannot read metadata.")
        // meta table: version, flags, reserved (4 each), dataMapsCount (4), then the data maps
        val meta = metaOffset.toInt()
        val maps = buffer.getInt(meta + 12)
        for (i in 0 until maps) {
            val map = meta + 16 + i * 12
            if (buffer.getInt(map) == EMJI_TAG) {
                val start = meta + buffer.getInt(map + 4)
                // FlatBuffers data is little-endian; the root offset leads the data.
                val data = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                return MetadataTable(data, data.getInt(start) + start)
            }
        }
        throw IOException("Cannot read metadata.")
    }
}
