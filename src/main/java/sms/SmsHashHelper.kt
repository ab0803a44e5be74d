package sms

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Computes the 11-character app hash that the SMS Retriever API expects at the end of a
 * verification message: the SHA-256 of "package signature", cut to 9 bytes and Base64-encoded.
 */
object SmsHashHelper {
    private const val HASH_BYTES = 9
    private const val HASH_CHARS = 11

    /** The hash for [packageName] signed with [signature], or null when SHA-256 is missing. */
    @JvmStatic
    fun hash(packageName: String, signature: String): String? = try {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
        val bytes = digest.digest().copyOfRange(0, HASH_BYTES)
        Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, HASH_CHARS)
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}
