/*
 * Converts raw map-layer responses into BikeRack and SalePoint models; MapResponseMapper publishes
 * both mappers, and each one takes Any and casts it to the response type it expects.
 */
package no.calvadex.mobile.reise.map

import com.google.android.gms.maps.model.LatLng
import network.BikeRentalResponse
import no.calvadex.mobile.reise.model.entur.BikeRack
import no.calvadex.mobile.reise.model.entur.SalePoint
import no.calvadex.mobile.reise.model.entur.SalePointResponse

private val NOOP_MAPPER: (Any) -> Any = {}

/**
 * Returns null if data or the station list is null; null stations are dropped, but a null
 * coordinate or count throws. Example: 3 bikes and 7 spaces give numberOfLocks 10, availableBikes
 * 3 and availableLocks 7.
 */
private val BIKE_RACK_MAPPER: (Any) -> List<BikeRack>? = { result ->
    (result as BikeRentalResponse).data?.bikeRentalStationsByBbox?.filterNotNull()?.map { bikeRental ->
        BikeRack(
            id = bikeRental.id,
            name = bikeRental.name,
            layoutId = "",
            stationId = "",
            coordinates = LatLng(
                bikeRental.latitude!!,
                bikeRental.longitude!!
            ),
            numberOfLocks = (bikeRental.bikesAvailable!! + bikeRental.spacesAvailable!!).toLong(),
            availableBikes = bikeRental.bikesAvailable!!.toLong(),
            availableLocks = bikeRental.spacesAvailable!!.toLong(),
            inService = true
        )
    }
}

private val SALE_POINT_MAPPER: (Any) -> List<SalePoint> = { response ->
    (response as List<SalePointResponse>).map {
        // Missing text fields become empty strings and a missing latitude becomes 0.0, while the
        // longitude is passed through as it is.
        SalePoint(
            id = it.id ?: "",
            name = it.name ?: "",
            locality = it.address ?: "",
            county = it.county ?: "",
            latLng = LatLng(it.lat ?: 0.0, it.lon),
            postalCode = it.postalCode ?: "",
            town = it.municipality ?: "")
    }
}

/** The map layers' response mappers, under the names the map's mapping steps use. */
object MapResponseMapper {
    /** A bike rental response to its bike racks, null when it holds no data. */
    @JvmField
    val toItems: (Any) -> List<BikeRack>? = BIKE_RACK_MAPPER

    /** The sale point responses to sale points. */
    @JvmField
    val toItemList: (Any) -> List<SalePoint> = SALE_POINT_MAPPER
}
