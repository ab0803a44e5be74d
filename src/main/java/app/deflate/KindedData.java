/*
 * Immutable pair of an int kind and an okio ByteString payload.
 */
package app.deflate;

public final class KindedData {
    public final okio.ByteString data;
    public final int kind;

    public KindedData(int i, okio.ByteString byteString) {
        this.kind = i;
        this.data = byteString;
    }
}
