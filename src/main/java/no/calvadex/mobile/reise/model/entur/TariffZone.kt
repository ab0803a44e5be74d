/*
 * Holds a tariff zone's id and name. It can be built from a GraphQL fragment and passed between
 * components as a Parcel.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable
import no.calvadex.mobile.reise.graphql.fragment.TariffZoneFragment

data class TariffZone(val id: String, val name: String) : Parcelable {
    /**
     * The fragment's name is asserted non-null, so a zone without a name throws
     * NullPointerException here.
     */
    constructor(tariffZone: TariffZoneFragment) :
            this(
                    id = tariffZone.id,
                    name = tariffZone.name!!
            )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TariffZone> {
        override fun createFromParcel(parcel: Parcel): TariffZone {
            // Kotlin evaluates arguments left to right, so the first string read is the id and the
            // second is the name, matching writeToParcel.
            return TariffZone(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TariffZone?> {
            return arrayOfNulls(size)
        }
    }
}
