package app.graphql.adapter

import A.A0_2

import app.transit.graphql.BikeRentalStation
import app.transit.graphql.BikeRentalStationsData

// Adapter for BikeRentalStationsData
object BikeRentalStationsByBboxAdapter : q3.a_2<BikeRentalStationsData> {
    val responseNames = listOf("bikeRentalStationsByBbox")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): BikeRentalStationsData {
        var bikeRentalStationsByBbox: List<BikeRentalStation?>? = null

        // Reads until the next field is not "bikeRentalStationsByBbox"; a repeated key overwrites
        // the earlier value.
        while (reader.g0(responseNames) == 0) {
            bikeRentalStationsByBbox = q3.c_2.a(q3.c_2.b(A0_2(8, BikeRentalStationAdapter, false))).c(reader, customScalarAdapters)
        }

        // The list must be present, but its entries may be null.
        return BikeRentalStationsData(bikeRentalStationsByBbox!!)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: BikeRentalStationsData) {
        writer.N0("bikeRentalStationsByBbox")
        q3.c_2.a(q3.c_2.b(A0_2(8, BikeRentalStationAdapter, false))).f(writer, customScalarAdapters, value.bikeRentalStationsByBbox)
    }
}
