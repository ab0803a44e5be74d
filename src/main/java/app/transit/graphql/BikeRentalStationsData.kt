/*
 * Wraps the bike rental station response; the list is never null, but its entries may be.
 */
package app.transit.graphql

import com.apollographql.apollo3.api.Query

data class BikeRentalStationsData(
    val bikeRentalStationsByBbox: List<BikeRentalStation?>,
) : Query.Data {
    override fun toString(): String =
        "Data(bikeRentalStationsByBbox=$bikeRentalStationsByBbox)"
}
