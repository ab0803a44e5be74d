/*
 * Converts one bike rental station JSON object to a BikeRentalStation and back. fromJson matches
 * each key against responseNames, sends the value to the adapter for that index and keeps it in a
 * local. It then checks that the required fields are present before building the result. toJson
 * writes the same nine fields in a fixed order, one adapter per field type.
 */
package app.graphql.adapter

import app.transit.graphql.BikeRentalStation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for BikeRentalStation
object BikeRentalStationAdapter : Adapter<BikeRentalStation> {
    /**
     * Field order matters: the index selectName returns for a name selects the branch in the read loop
     * below.
     */
    val responseNames = listOf(
        "id", "name", "bikesAvailable", "spacesAvailable", 
        "realtimeOccupancyAvailable", "allowDropoff", "networks", "longitude", "latitude"
    )

    /**
     * Every local starts as null, so a key missing from the JSON leaves its field null. If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): BikeRentalStation {
        var id: String? = null
        var name: String? = null
        var bikesAvailable: Int? = null
        var spacesAvailable: Int? = null
        var realtimeOccupancyAvailable: Boolean? = null
        var allowDropoff: Boolean? = null
        var networks: List<String?>? = null
        var longitude: Double? = null
        var latitude: Double? = null

        // Keys may come in any order. For {"name":"A","id":"7"}, selectName returns 1 and then 0.
        // The loop ends on the first result outside 0..8.
        while (true) {
            when (reader.selectName(responseNames)) {
                // StringAdapter does not accept null, so a JSON null for id (or for name below)
                // fails here instead of leaving the field null.
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> bikesAvailable = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> spacesAvailable = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                4 -> realtimeOccupancyAvailable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                5 -> allowDropoff = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // The list itself must not be null, but single entries may be, hence
                // List<String?>.
                6 -> networks = ListAdapter(NullableStringAdapter).fromJson(reader, customScalarAdapters)
                7 -> longitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                8 -> latitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // id, name and networks are asserted non-null, so a station missing any of these keys
        // throws a NullPointerException. The other six fields may stay null.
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
     * Only names and values are written, with no beginObject or endObject. The caller must open
     * the enclosing object first, as ObjectAdapter does in BikeRentalStationsByBboxAdapter.
     */
    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BikeRentalStation) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("bikesAvailable")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.bikesAvailable)

        writer.name("spacesAvailable")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.spacesAvailable)

        writer.name("realtimeOccupancyAvailable")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.realtimeOccupancyAvailable)

        writer.name("allowDropoff")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.allowDropoff)

        writer.name("networks")
        ListAdapter(NullableStringAdapter).toJson(writer, customScalarAdapters, value.networks)

        writer.name("longitude")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)

        writer.name("latitude")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
    }
}
