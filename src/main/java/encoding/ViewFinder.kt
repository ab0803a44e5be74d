package encoding

import crypto.PreferenceCipher

/**
 * Encoding of flag values kept in the app preferences ("ss", set at shutdown and read at boot):
 * the same encryption as the other protected preference values.
 */
object ViewFinder {
    @JvmStatic
    fun encode(value: String): String = PreferenceCipher.encrypt(value)

    /** The plain value; "" for "" (nothing stored). */
    @JvmStatic
    fun decode(value: String): String = PreferenceCipher.decrypt(value)
}
