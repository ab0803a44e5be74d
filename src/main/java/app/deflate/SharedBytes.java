/*
 * Holds one okio ByteString constant, decoded from its hex text once when the class loads.
 */
package app.deflate;

public abstract class SharedBytes {
    public static final okio.ByteString trailer;

    static {
        okio.ByteString.Companion companion = okio.ByteString.Companion;
        trailer = companion.decodeHex("000000ffff");
    }
}
