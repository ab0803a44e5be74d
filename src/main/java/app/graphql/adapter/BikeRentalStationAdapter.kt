package app.graphql.adapter

import app.transit.graphql.BikeRentalStation

// Adapter for BikeRentalStation
object BikeRentalStationAdapter : q3.a_2<BikeRentalStation> {
    /**
     * Field order matters: the index g0 returns for a name selects the branch in the read loop
     * below.
     */
    val responseNames = listOf(
        "id", "name", "bikesAvailable", "spacesAvailable", 
        "realtimeOccupancyAvailable", "allowDropoff", "networks", "longitude", "latitude"
    )

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): BikeRentalStation {
        var id: String? = null
        var name: String? = null
        var bikesAvailable: Int? = null
        var spacesAvailable: Int? = null
        var realtimeOccupancyAvailable: Boolean? = null
        var allowDropoff: Boolean? = null
        var networks: List<String>? = null
        var longitude: Double? = null
        var latitude: Double? = null

        // Fields may arrive in any order; the loop ends on any index outside 0..8, which includes
        // unknown or exhausted fields.
        while (true) {
            when (reader.g0(responseNames)) {
                0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                1 -> name = q3.c_2.a.c(reader, customScalarAdapters)
                2 -> bikesAvailable = q3.c_2.g.c(reader, customScalarAdapters)
                3 -> spacesAvailable = q3.c_2.g.c(reader, customScalarAdapters)
                4 -> realtimeOccupancyAvailable = q3.c_2.h.c(reader, customScalarAdapters)
                5 -> allowDropoff = q3.c_2.h.c(reader, customScalarAdapters)
                // networks is read as a list of the same element adapter applied per entry.
                6 -> networks = q3.c_2.a(q3.c_2.e).c(reader, customScalarAdapters)
                7 -> longitude = q3.c_2.f.c(reader, customScalarAdapters)
                8 -> latitude = q3.c_2.f.c(reader, customScalarAdapters)
                else -> break
            }
        }

        // id, name and networks are required: a response without any of them throws
        // NullPointerException here; the rest may stay null.
        return BikeRentalStation(
            id = id!!,
            name = name!!,
            bikesAvailable = bikesAvailable,
            spacesAvailable = spacesAvailable,
            realtimeOccupancyAvailable = realtimeOccupancyAvailable,
            allowDropoff = allowDropoff,
            networks = networks!!,
            longitude = longitude,
            latitude = latitude
        )
    }

    /**
     * Writes every field in the fixed order of responseNames, including null values.
     */
    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: BikeRentalStation) {
        writer.N0("id")
        q3.c_2.a.f(writer, customScalarAdapters, value.id)

        writer.N0("name")
        q3.c_2.a.f(writer, customScalarAdapters, value.name)

        writer.N0("bikesAvailable")
        q3.c_2.g.f(writer, customScalarAdapters, value.bikesAvailable)

        writer.N0("spacesAvailable")
        q3.c_2.g.f(writer, customScalarAdapters, value.spacesAvailable)

        writer.N0("realtimeOccupancyAvailable")
        q3.c_2.h.f(writer, customScalarAdapters, value.realtimeOccupancyAvailable)

        writer.N0("allowDropoff")
        q3.c_2.h.f(writer, customScalarAdapters, value.allowDropoff)

        writer.N0("networks")
        q3.c_2.a(q3.c_2.e).f(writer, customScalarAdapters, value.networks)

        writer.N0("longitude")
        q3.c_2.f.f(writer, customScalarAdapters, value.longitude)

        writer.N0("latitude")
        q3.c_2.f.f(writer, customScalarAdapters, value.latitude)
    }
}
