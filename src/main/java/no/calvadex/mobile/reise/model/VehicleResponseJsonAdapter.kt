/*
 * Converts VehicleResponse to and from a JSON object whose only recognised key is "vehicles", and
 * hands the list itself to a Moshi adapter for List<Vehicle>. Reading keeps the list in a local
 * until the object closes and then builds the response. Writing emits the same single key.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VehicleResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VehicleResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vehicles")

    private val listOfVehicleAdapter: JsonAdapter<List<Vehicle>> =
        moshi.adapter<List<Vehicle>>(
            Types.newParameterizedType(
                MutableList::class.java,
                Vehicle::class.java,
            ),
            emptySet(),
            "vehicles",
        )

    override fun toString(): String = "GeneratedJsonAdapter(VehicleResponse)"

    override fun fromJson(reader: JsonReader): VehicleResponse {
        var vehicles: List<Vehicle>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "vehicles" and -1 for any other key; if the key repeats, the
            // last value wins.
            val i = reader.selectName(options)
            if (i != -1) {
                when (i) {
                    // A JSON null here throws rather than being stored as null.
                    0 ->
                        vehicles =
                            listOfVehicleAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "vehicles",
                                    "vehicles",
                                    reader,
                                )
                    else -> {}
                }
            } else {
                // Unknown keys are dropped together with their values, so extra fields do not fail
                // parsing.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // An object without the key, such as {}, throws here instead of yielding an empty list.
        return VehicleResponse(
            vehicles = vehicles
                ?: throw Util.missingProperty(
                    "vehicles",
                    "vehicles",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VehicleResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("vehicles")
        listOfVehicleAdapter.toJson(writer, value_.vehicles)
        writer.endObject()
    }
}
