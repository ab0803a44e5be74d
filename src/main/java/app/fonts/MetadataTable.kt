package app.fonts

import java.nio.ByteBuffer

/**
 * A FlatBuffers table in [tableBuffer] at [tablePos]: the emoji font's metadata, read field by
 * field through the table's vtable.
 *
 * It stands in app.fonts, not in the package fonts that the callers first named: a class folder
 * fonts/ on the test class path would hide the system fonts that Robolectric loads from there.
 */
class MetadataTable(@JvmField val tableBuffer: ByteBuffer, @JvmField val tablePos: Int) {
    /** The offset of [field] (a vtable slot offset) from [tablePos], or 0 when the table lacks it. */
    fun vtableOffset(field: Int): Int {
        val vtable = tablePos - tableBuffer.getInt(tablePos)
        return if (field < tableBuffer.getShort(vtable)) tableBuffer.getShort(vtable + field).toInt() else 0
    }
}
