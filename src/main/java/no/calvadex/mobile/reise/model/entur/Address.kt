/*
 * Address place: a Street that reports the ADDRESS place type, returns the fixed text "Street" as
 * its type name and passes its fields to the Street constructor.
 */
package no.calvadex.mobile.reise.model.entur

import android.content.Context

import com.google.android.gms.maps.model.LatLng

class Address(
    override val id: String,
    override val name: String,
    override val street: String,
    override val locality: String,
    override val county: String,
    override val latLng: LatLng,
) : Street(id, name, locality, county, street, latLng) {
    override val type: PlaceType = PlaceType.ADDRESS

    override fun getTypeName(context: Context): String =
        "Street"
}
