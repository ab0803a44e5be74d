package r3

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that counts the bytes written through it to [delegate] ([e]), as Apollo's upload body
 * measures its own length (its counting sink is not public).
 */
class a_2(delegate: Sink) : ForwardingSink(delegate) {
    /** The bytes written so far. */
    @JvmField
    var e: Long = 0

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        e += byteCount
    }
}
