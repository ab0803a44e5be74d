package crypto

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts single values before they go into shared preferences ("INP.IN", "startupTime"), so
 * they are not kept as plain text. AES-GCM with a random IV per value; the result is the IV
 * followed by the cipher text, Base64 encoded.
 *
 * The key is fixed in the app: this keeps the values from being read or edited in the
 * preferences file, it is no protection against someone who has the app itself.
 */
object PreferenceCipher {
    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    private val key: SecretKeySpec by lazy {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("no.calvadex.mobile.preferences".toByteArray(StandardCharsets.UTF_8))
        SecretKeySpec(digest, "AES")
    }

    private val random = SecureRandom()

    /** The encrypted form of [value]; an empty value stays empty. */
    @JvmStatic
    fun encrypt(value: String): String {
        if (value.isEmpty()) return ""
        val iv = ByteArray(IV_LENGTH)
        random.nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(value.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /**
     * The plain value of a string made by [encrypt]; an empty string gives an empty string (the
     * callers read "nothing stored" as ""). A value that is not ours throws.
     */
    @JvmStatic
    fun decrypt(value: String): String {
        if (value.isEmpty()) return ""
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        require(bytes.size > IV_LENGTH) { "Not an encrypted preference value" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
        val plain = cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH)
        return String(plain, StandardCharsets.UTF_8)
    }
}
