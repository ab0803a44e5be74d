package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

/**
 * Biometric options together with the biometric token ([hashId]) that the server takes in place
 * of a typed password.
 */
class BiometricToken(
    val hashId: String?,
    enabled: Boolean,
    fromBiometricPrompt: Boolean
) : BiometricOptions(enabled, fromBiometricPrompt) {

    /** The given options with [token] added. */
    constructor(options: BiometricOptions, token: String) : this(token, options.isEnabled(), options.usesToken())

    /** Same as [hashId]. */
    val token: String?
        get() = hashId

    /** The token, under the name the payment calls read it by. */
    val m: String?
        get() = hashId

    /** The two flags, then the token; ParcelCreator(20) reads them in this order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(hashId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiometricToken> = ParcelCreator(20) as Parcelable.Creator<BiometricToken>
    }
}
