/*
 * A parcelable country with calling code, name and ISO code, whose calling code is also offered as
 * a number by accessors that all parse the same string.
 */
package countries

import app.model.parcel.ParcelCreator
import app.ui2.AppLog
import android.os.Parcel
import android.os.Parcelable

public class Country(public val countryCode: String, public val countryName: String, public val isoCode: String) : Parcelable {
    /**
     * Drops one leading plus and parses the rest, so +47 gives 47, and a code that does not parse
     * is logged and gives 0.
     */
    public fun getCountryCodeNumber(): Int = try {
        Integer.parseInt(countryCode.removePrefix("+"))
    } catch (e: Exception) {
        AppLog.error("T8.b", e.message ?: "")
        0
    }

    /** The calling code as a number, under the property name the country search reads. */
    public val countryCodeNumber: Int
        /**
         * The JvmName keeps this getter apart from getCountryCodeNumber, whose JVM signature it
         * would otherwise share.
         */
        @JvmName("countryCodeNumberValue") get() = getCountryCodeNumber()

    /** The calling code as a number (see [getCountryCodeNumber]). */
    public val callingCode: Int
        get() = getCountryCodeNumber()

    public override fun describeContents(): Int = 0

    public override fun toString(): String = "$countryCode ($countryName)"

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(countryName)
        dest.writeString(isoCode)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<Country> = ParcelCreator { source ->
            val countryCode = source.readString() ?: ""
            // Reads the fields in the order writeToParcel writes them, with a null read becoming
            // an empty string.
            val countryName = source.readString() ?: ""
            val isoCode = source.readString() ?: ""
            Country(countryCode, countryName, isoCode)
        }
    }

}
