/*
 * Moshi adapter that turns an IntermediatePlace into a concrete Place. Layer "venue" is checked
 * first and yields a StopPlace with modes derived from its categories. Otherwise the lowercased
 * categories choose Address, Street or Poi in that order, and anything else becomes an Area.
 */
package no.calvadex.mobile.reise.network.converters

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.Address
import no.calvadex.mobile.reise.model.entur.Area
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Poi
import no.calvadex.mobile.reise.model.entur.SearchResponse
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.Street

class PlaceTypeAdapter {
    @FromJson
    private fun fromJson(place: IntermediatePlace): Place {
        // Lowercased so the category checks below ignore case, unlike the exact match on layer.
        val category = place.properties.category.map { it.lowercase() }

        return if (place.properties.layer == "venue") {
            // The value passed as country comes from county, with null replaced by an empty
            // string.
            val country = place.properties.county ?: ""
            // IntermediatePlace swaps the stored longitude-first coordinates into LatLng's
            // latitude-first order.
            val location = LatLng(place.latitude, place.longitude)
            // Modes are added in the fixed order metro, tram, bus, rail, water, each at most once;
            // for example, categories ["railStation", "onstreetBus"] give [bus, rail], and no
            // match gives an empty list.
            val modes = mutableListOf<TransportMode>()
            val categories = place.properties.category.map { it.lowercase() }
            if (categories.contains("metrostation")) {
                modes.add(TransportMode.metro)
            }
            if (categories.contains("onstreettram")) {
                modes.add(TransportMode.tram)
            }
            if (categories.contains("onstreetbus") || categories.contains("busstation")) {
                modes.add(TransportMode.bus)
            }
            if (categories.contains("railstation")) {
                modes.add(TransportMode.rail)
            }
            // Any of these four ferry or harbour categories maps to the single water mode.
            if (categories.contains("ferryport") || categories.contains("ferrystop") ||
                categories.contains("harbourstop") || categories.contains("harbourport")) {
                modes.add(TransportMode.water)
            }
            StopPlace(
                place.properties.id,
                place.properties.name,
                place.properties.locality,
                country,
                location,
                modes
            )
        } else if (category.contains(VEGADRESSE)) {
            // street is required here, because the !! below throws NullPointerException when it is
            // null.
            val street = place.properties.street
            val country = place.properties.county ?: ""
            val location = LatLng(place.latitude, place.longitude)

            Address(
                place.properties.id,
                place.properties.name,
                street!!,
                place.properties.locality,
                country,
                location)
        } else if (category.contains(STREET)) {
            val country = place.properties.county ?: ""
            val street = place.properties.street!!
            val location = LatLng(place.latitude, place.longitude)

            Street(
                place.properties.id,
                place.properties.name,
                place.properties.locality,
                country,
                street,
                location)
        } else if (category.contains(POI)) {
            val country = place.properties.county ?: ""
            val location = LatLng(place.latitude, place.longitude)
            Poi(place.properties.id,
                place.properties.name,
                place.properties.locality,
                country,
                location)
        } else {
            val country = place.properties.county ?: ""
            val location = LatLng(place.latitude, place.longitude)
            // Fallback for every other category; unlike the other branches, it passes the original
            // category list rather than the lowercased one.
            Area(
                place.properties.id,
                place.properties.name,
                place.properties.locality,
                country,
                location,
                place.properties.category)
        }
    }

    @ToJson
    private fun toJson(place: Place): SearchResponse {
        // Writing ignores the given place and returns a SearchResponse built with no arguments.
        return SearchResponse()
    }

    /**
     * These are compared against lowercased categories, so they must stay lower case to match.
     */
    companion object {
        const val VEGADRESSE = "vegadresse"
        const val STREET = "street"
        const val POI = "poi"
    }
}
