/*
 * A parcelable list of countries, written as a count followed by each country's fields and read
 * back in the same order.
 */
package countries

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

public class CountryList(public val countries: List<Country>) : Parcelable {
    /** The countries, under the name the country code lookups use. */
    public val items: List<Country>
        get() = countries

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // Size first, then each country
        dest.writeInt(countries.size)
        val iterator = countries.iterator()
        while (iterator.hasNext()) {
            val country = iterator.next()
            country.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<CountryList> = ParcelCreator<CountryList> { source ->
            val size = source.readInt()
            val countries = ArrayList<Country>(size)
            repeat(size) {
                countries.add(Country.CREATOR.createFromParcel(source))
            }
            CountryList(countries)
        }
    }

}
