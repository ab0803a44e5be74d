package app.consent

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import phone.PhoneNumber

data class DataAndConsents(
    var phoneNumber: PhoneNumber?,
    val consents: List<Consent>

) : Parcelable {
    /**
     * True when no consent is both required and unapproved, so an empty list counts as all
     * approved.
     */
    fun allRequiredApproved(): Boolean {
        return !consents.any { it.required && !it.approved }
    }

    /** The country of [phoneNumber], by its "+"-prefixed calling code; null without a number. */
    val country: PhoneCountry?
        get() = phoneNumber?.countryCode()?.let { PhoneCountry(it) }

    /** A phone number's country, as the registration screens log it ([code], such as "+47"). */
    class PhoneCountry(val code: String)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 or 1 flag marks whether a phone number follows; CREATOR reads this flag
        // first.
        if (phoneNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            phoneNumber!!.writeToParcel(dest, flags)
        }
        // The count is written before the items so CREATOR can size the list.
        dest.writeInt(consents.size)
        for (consent in consents) {
            consent.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(DataAndConsents::class) { source ->
            DataAndConsents(
                if (source.readInt() == 0) null else PhoneNumber(source),
                List(source.readInt()) { Consent.CREATOR.createFromParcel(source) }
            )
        }

    }
}
