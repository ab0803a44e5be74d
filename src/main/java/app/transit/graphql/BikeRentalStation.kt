/*
 * Holds one bike rental station from the bikeRentalStationsByBbox query; every field except id,
 * name and networks may be null, and networks may hold null entries.
 */
package app.transit.graphql

data class BikeRentalStation(
    val id: String,
    val name: String,
    val bikesAvailable: Int?,
    val spacesAvailable: Int?,
    val realtimeOccupancyAvailable: Boolean?,
    val allowDropoff: Boolean?,
    val networks: List<String?>,
    val longitude: Double?,
    val latitude: Double?,
) {
    /**
     * The printed label reads BikeRentalStationsByBbox rather than the class name, so log output
     * shows that prefix.
     */
    override fun toString(): String =
        "BikeRentalStationsByBbox(id=$id, name=$name, bikesAvailable=$bikesAvailable, spacesAvailable=$spacesAvailable" +
            ", realtimeOccupancyAvailable=$realtimeOccupancyAvailable, allowDropoff=$allowDropoff, networks=$networks" +
            ", longitude=$longitude, latitude=$latitude)"
}
