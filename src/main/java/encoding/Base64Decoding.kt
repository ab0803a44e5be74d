package encoding

import android.util.Base64

/** The bytes of a Base64 text as the ticket server sends it (standard alphabet, padded). */
fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
