package util

import java.security.MessageDigest

/** Digests of text, as the backups store device ids. */
object Hashing {
    /** The MD5 digest of [text]'s UTF-8 bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }
}
