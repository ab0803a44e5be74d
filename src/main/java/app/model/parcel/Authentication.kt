package app.model.parcel

import android.os.Parcel
import android.os.Parcelable
import app.purchase.ParcelCreator

/**
 * What the traveller authenticated with: the password (empty after a biometric prompt) and the
 * biometric options, which become a [BiometricToken] once a token is attached.
 */
class Authentication(options: BiometricOptions?, password: String?) : Parcelable {

    /** Options only, with an empty password: the same mask form as [BiometricOptions]. */
    constructor(defaults: Int, enabled: Boolean, fromBiometricPrompt: Boolean) :
        this(BiometricOptions(defaults, enabled, fromBiometricPrompt), "")

    /** [authentication]'s biometric options with the [password] the traveller typed. */
    constructor(authentication: Authentication, password: String?) : this(authentication.biometric, password)

    var biometric: BiometricOptions = options ?: BiometricOptions()

    val password: String = password ?: ""

    /** The password, under the name the payment calls read it by. */
    val b: String
        get() = password

    /** The biometric part, under the name the payment calls read it by. */
    val e: BiometricOptions
        get() = biometric

    /** The biometric part as credential: a [BiometricToken] when a token is attached. */
    val credential: BiometricOptions
        get() = biometric

    /** The biometric part as settings (whether biometric unlock is on). */
    val settings: BiometricOptions
        get() = biometric

    override fun describeContents(): Int = 0

    /** The password before the options; ParcelCreator(17) reads them in this order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(password)
        dest.writeParcelable(biometric, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Authentication> = ParcelCreator(17) as Parcelable.Creator<Authentication>

        /** Reads one Authentication as [writeToParcel] wrote it. */
        @JvmStatic
        fun create(parcel: Parcel): Authentication? = CREATOR.createFromParcel(parcel)
    }
}
