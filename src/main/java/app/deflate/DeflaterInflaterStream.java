/*
 * Pairs one java.util.zip codec with an okio stream over a shared buffer for raw deflate data,
 * chosen by kind. With kind 1, compressed bytes put into sourceBuffer are inflated when read
 * through stream. With any other kind, bytes written to stream are deflated into sourceBuffer.
 */
package app.deflate;

import okio.InflaterSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class DeflaterInflaterStream implements Closeable {
    public final int kind;
    public final boolean noContextTakeover;
    public final okio.Buffer sourceBuffer;
    public final Object codec;
    public final Closeable stream;

    // kind 1 sets up raw inflation, every other kind raw deflation
    public DeflaterInflaterStream(boolean noContextTakeover, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                {
                    this.noContextTakeover = noContextTakeover;
                    okio.Buffer buffer = sourceBuffer = new okio.Buffer();
                    // true selects nowrap mode, so no zlib header or checksum is expected in the
                    // input.
                    Inflater inflater = new Inflater(true);
                    codec = inflater;
                    stream = new InflaterSource(okio.Okio.buffer((okio.Source) buffer), inflater);
                    return;
                }
            default:
                {
                    this.noContextTakeover = noContextTakeover;
                    okio.Buffer buffer = sourceBuffer = new okio.Buffer();
                    // -1 is Deflater.DEFAULT_COMPRESSION, and true again leaves out the zlib
                    // header and checksum.
                    Deflater deflater = new Deflater(-1, true);
                    codec = deflater;
                    stream = new okio.DeflaterSink(buffer, deflater);
                    return;
                }
        }
    }

    @Override
    public final void close() throws IOException {
        switch (kind) {
            case 0:
                ((okio.DeflaterSink) stream).close();
                return;
            default:
                ((InflaterSource) stream).close();
                return;
        }
    }
}
