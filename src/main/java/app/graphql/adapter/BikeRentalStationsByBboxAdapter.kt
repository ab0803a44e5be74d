/*
 * Reads and writes the data object that holds the bikeRentalStationsByBbox list. Each entry goes
 * through BikeRentalStationAdapter, wrapped in ObjectAdapter for the braces and NullableAdapter so
 * that single entries may be null, while the list itself must be present.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.BikeRentalStation
import app.transit.graphql.BikeRentalStationsData
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for BikeRentalStationsData
object BikeRentalStationsByBboxAdapter : Adapter<BikeRentalStationsData> {
    val responseNames = listOf("bikeRentalStationsByBbox")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): BikeRentalStationsData {
        var bikeRentalStationsByBbox: List<BikeRentalStation?>? = null

        // The loop repeats only while selectName returns 0. Any other result ends it.
        while (reader.selectName(responseNames) == 0) {
            bikeRentalStationsByBbox = ListAdapter(NullableAdapter(ObjectAdapter(BikeRentalStationAdapter, false))).fromJson(reader, customScalarAdapters)
        }

        // If the field never appeared, this throws a NullPointerException instead of returning
        // empty data.
        return BikeRentalStationsData(bikeRentalStationsByBbox!!)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BikeRentalStationsData) {
        writer.name("bikeRentalStationsByBbox")
        ListAdapter(NullableAdapter(ObjectAdapter(BikeRentalStationAdapter, false))).toJson(writer, customScalarAdapters, value.bikeRentalStationsByBbox)
    }
}
