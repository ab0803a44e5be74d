/*
 * Line authority with an id and a name. It can be built from the GraphQL LineFragment.Authority
 * and is parcelled by writing both strings in order.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcel
import android.os.Parcelable

import no.calvadex.mobile.reise.graphql.fragment.LineFragment

data class Authority(
    val id: String,
    val name: String,
) : Parcelable {
    constructor(apollo: LineFragment.Authority) : this(apollo.id, apollo.name)

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Authority> {
        /**
         * Reads the id and then the name, matching the write order; a null string in either slot
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = Authority(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<Authority?> = arrayOfNulls(size)
    }
}
