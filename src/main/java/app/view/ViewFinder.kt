package app.view

import encoding.decodeBase64

/** Decoding of the ticket codes that the server sends Base64-encoded (the info dialog's QR code and animation). */
object ViewFinder {
    /**
     * The bytes of the Base64 value [encoded] (standard alphabet, see [decodeBase64]) as a string
     * holding one byte per char (ISO-8859-1, as a QR code's byte mode takes them); "" for an
     * empty value.
     */
    @JvmStatic
    fun decode64(encoded: String): String =
        if (encoded.isEmpty()) "" else String(decodeBase64(encoded), Charsets.ISO_8859_1)
}
