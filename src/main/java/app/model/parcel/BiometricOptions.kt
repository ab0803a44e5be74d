package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

/**
 * How a password was given: whether the traveller chose to unlock with biometrics
 * ([isEnabled], which asks for a biometric token), and whether it came from a successful
 * biometric prompt ([usesToken], which uses the stored token).
 */
open class BiometricOptions(
    private val enabled: Boolean = false,
    private val fromBiometricPrompt: Boolean = false
) : Parcelable {

    /**
     * The form with a mask: bit 1 leaves [enabled] at its default, bit 2 leaves
     * [fromBiometricPrompt] at its default; the value given for a masked argument is not used.
     */
    constructor(defaults: Int, enabled: Boolean, fromBiometricPrompt: Boolean) : this(
        if (defaults and 1 != 0) false else enabled,
        if (defaults and 2 != 0) false else fromBiometricPrompt
    )

    fun isEnabled(): Boolean = enabled

    /** A new biometric token is wanted when the traveller turned biometric unlock on. */
    fun requestsToken(): Boolean = enabled

    /** The stored biometric token is used when the password came from the biometric prompt. */
    fun usesToken(): Boolean = fromBiometricPrompt

    override fun describeContents(): Int = 0

    /** Both flags as ints, [enabled] first; ParcelCreator(19) reads them in this order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (fromBiometricPrompt) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiometricOptions> = ParcelCreator(19) as Parcelable.Creator<BiometricOptions>
    }
}
