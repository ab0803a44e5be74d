/*
 * Immutable kind and ByteString pair whose timeoutMillis is always 60000, one minute.
 */
package app.deflate;

public final class TimedEntry {
    public final int kind;
    public final okio.ByteString data;
    public final long timeoutMillis;

    public TimedEntry(int i, okio.ByteString byteString) {
        this.kind = i;
        this.data = byteString;
        timeoutMillis = 60000L;
    }
}
