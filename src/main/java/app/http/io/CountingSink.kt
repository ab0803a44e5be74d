/*
 * Wraps a Sink, passes every call to it unchanged, and adds each write's byteCount to
 * bytesWritten.
 */
package app.http.io

import okio.Buffer
import okio.Sink
import okio.Timeout

internal class CountingSink(private val sink: Sink) : Sink {

    var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
        sink.write(source, byteCount)
        // The count is added only after the wrapped write returns, so a write that throws is not
        // counted.
        bytesWritten += byteCount
    }

    override fun flush() {
        sink.flush()
    }

    override fun close() {
        sink.close()
    }

    override fun timeout(): Timeout {
        return sink.timeout()
    }
}
