package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import java.util.Locale

/**
 * The text of one traveller profile from the product owner's data: its name in the singular
 * ([nameS], "voksen") and in the plural ([nameP], "voksne").
 */
class Barcode(
    @JvmField val profileId: Int,
    @JvmField val nameS: String,
    @JvmField val nameP: String
) : Parcelable {

    /**
     * The name that fits [count] travellers: singular for exactly one, plural otherwise. With
     * [capitalize] the first letter is upper case, for a name that stands alone as a label.
     */
    fun localizedText(count: Int, capitalize: Boolean): String {
        val name = if (count == 1) nameS else nameP
        return if (capitalize) name.replaceFirstChar { it.titlecase(Locale.getDefault()) } else name
    }

    /** [localizedText] under the name the purchase summary's passenger list uses. */
    fun forCount(count: Int, capitalize: Boolean): String = localizedText(count, capitalize)

    override fun describeContents(): Int = 0

    // Read back in this order by ParcelCreator type 21.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(profileId)
        out.writeString(nameS)
        out.writeString(nameP)
    }

    override fun equals(other: Any?): Boolean =
        other is Barcode && profileId == other.profileId && nameS == other.nameS && nameP == other.nameP

    override fun hashCode(): Int = (profileId * 31 + nameS.hashCode()) * 31 + nameP.hashCode()

    override fun toString(): String = "ProfileText(profileId=$profileId, nameS=$nameS, nameP=$nameP)"

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = ParcelCreator(21) as Parcelable.Creator<Barcode>
    }
}
