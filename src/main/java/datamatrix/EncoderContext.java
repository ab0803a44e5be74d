package datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * The state of one Data Matrix high-level encoding: the message, the read position in it, the
 * codewords written so far, the symbol size they need, and the encodation the current encoder
 * hands over to ({@code newEncoding}, -1 while unchanged).
 */
public final class EncoderContext {
    public final String msg;
    public final StringBuilder codewords;
    public int pos;
    public int newEncoding = -1;
    public SymbolInfo symbolInfo;

    public EncoderContext(String msg) {
        this.msg = msg;
        this.codewords = new StringBuilder(msg.length());
    }

    public char getCurrentChar() {
        return msg.charAt(pos);
    }

    public boolean hasMoreCharacters() {
        return pos < msg.length();
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    /**
     * Picks the smallest symbol that holds {@code len} data codewords; the current symbol is kept
     * while it is large enough, so the size only grows during one encoding.
     */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(len, SymbolShapeHint.FORCE_NONE, null, null, true);
        }
    }
}
