package app.validation2;

import java.net.IDN;

public abstract class AsciiDomainCheck {
    // True when IDN conversion keeps a trailing dot.
    public static final boolean idnSupported;

    static {
        // Probed once at class load; the flag never changes afterwards.
        idnSupported = "a.".equals(IDN.toASCII("a."));
    }
}
