package fonts

import java.nio.ByteBuffer

/**
 * A FlatBuffers table in [tableBuffer] at [tablePos]: the emoji font's metadata, read field by
 * field through the table's vtable.
 */
class MetadataTable(@JvmField val tableBuffer: ByteBuffer, @JvmField val tablePos: Int) {
    /** The offset of [field] (a vtable slot offset) from [tablePos], or 0 when the table lacks it. */
    fun vtableOffset(field: Int): Int {
        val vtable = tablePos - tableBuffer.getInt(tablePos)
        return if (field < tableBuffer.getShort(vtable)) tableBuffer.getShort(vtable + field).toInt() else 0
    }
}
