package app.deflate;

/**
 * Pairs a kind number with its bytes, like TimedEntry but without a timeout.
 */
public final class KindedData {
    public final Pb.j data;
    public final int kind;

    public KindedData(int i, Pb.j byteString) {
        this.kind = i;
        this.data = byteString;
    }
}
