package emoji

import app.transit.paging.AnalyticsBridge
import app.fonts.MetadataTable
import java.nio.ByteBuffer

/**
 * One emoji of an emoji font's metadata: entry [index] of the list (vtable slot 6) of the
 * metadata table that [repo] holds as its source.
 */
class GlyphMetadata(private val repo: AnalyticsBridge, private val index: Int) {

    /** The emoji's own table in the metadata list. */
    fun entry(): GlyphEntry {
        val table = repo.source as MetadataTable
        val buffer = table.tableBuffer
        val field = table.vtableOffset(6)
        // The vector's offset points at its length, which the elements follow.
        val vector = table.tablePos + field
        val elements = vector + buffer.getInt(vector) + 4
        val element = elements + index * 4
        return GlyphEntry(buffer, element + buffer.getInt(element))
    }

    /** How many codepoints make up the emoji (vtable slot 16, a vector of ints). */
    fun codepointCount(): Int {
        val entry = entry()
        val field = entry.fieldOffset(16)
        if (field == 0) return 0
        val vector = entry.entryPos + field
        return entry.entryBuffer.getInt(vector + entry.entryBuffer.getInt(vector))
    }

    /** The emoji's codepoint at [position] of [codepointCount]. */
    fun codepointAt(position: Int): Int {
        val entry = entry()
        val field = entry.fieldOffset(16)
        if (field == 0) return 0
        val vector = entry.entryPos + field
        val start = vector + entry.entryBuffer.getInt(vector) + 4
        return entry.entryBuffer.getInt(start + position * 4)
    }

    /** An emoji's table: its fields are read through its vtable, as [MetadataTable]'s are. */
    class GlyphEntry(@JvmField val entryBuffer: ByteBuffer, @JvmField val entryPos: Int) {
        /** The offset of [field] from [entryPos], or 0 when the entry lacks it. */
        fun fieldOffset(field: Int): Int {
            val vtable = entryPos - entryBuffer.getInt(entryPos)
            return if (field < entryBuffer.getShort(vtable)) entryBuffer.getShort(vtable + field).toInt() else 0
        }
    }
}
