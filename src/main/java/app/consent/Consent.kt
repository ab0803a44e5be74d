package app.consent

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

class Consent(
    val id: String,
    val name: String,
    val desc: String,
    val required: Boolean,
    val approved: Boolean,
    val errorMessage: String?
) : Parcelable {

    /** Whether the traveller has accepted the consent ([approved]). */
    val accepted: Boolean
        get() = approved

    /** The consent's last field ([errorMessage]), carried over when a copy changes its answer. */
    val details: String?
        get() = errorMessage

    /** The id under which the consent is loaded and answered. */
    val consentId: String
        get() = id

    /**
     * Whether this is the consent a registered phone number rests on: the required one, so that
     * removing the number removes it.
     */
    val isPhoneNumberConsent: Boolean
        get() = required

    override fun toString() =
        "Consent(id=$id, name=$name, desc=$desc, required=$required, approved=$approved, errorMessage=$errorMessage)"

    /**
     * Compares every field, so two consents with the same id but different approval are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Consent) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (required != other.required) return false
        if (approved != other.approved) return false
        if (errorMessage != other.errorMessage) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + required.hashCode()
        result = 31 * result + approved.hashCode()
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order and read back in that order by CREATOR; reordering
     * either side corrupts every field after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(desc)
        // Booleans travel as ints; CREATOR treats any nonzero value as true.
        dest.writeInt(if (required) 1 else 0)
        dest.writeInt(if (approved) 1 else 0)
        // Only errorMessage may be null; the other strings are read back with !!, so a null there
        // fails on unparcelling.
        dest.writeString(errorMessage)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(Consent::class) { source ->
            Consent(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()
            )
        }

    }
}
