/*
 * Carries a phone number and its verification code as a parcelable RestoreType. The number's own
 * fields are written first, and the CREATOR reads them back through PhoneNumber's Parcel
 * constructor before reading the code.
 */
package app.ticket.request

import android.os.Parcel
import app.model.parcel.ParcelCreator
import phone.PhoneNumber

class PhoneVerificationRestoreType(
    val phoneNumber: PhoneNumber,
    val verificationCode: String
): RestoreType() {

    // interface Parcelable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        phoneNumber.writeToParcel(dest, flags)
        dest.writeString(verificationCode)
    }

    // companion object

    companion object {
        @JvmField val CREATOR = ParcelCreator(PhoneVerificationRestoreType::class) {
            PhoneVerificationRestoreType(
                PhoneNumber(it),
                it.readString()!!
            )
        }
    }
}
