/*
 * Converts CapacityResponse to and from a JSON object whose only recognized field is data. The
 * nested value is handled by the VehicleResponse adapter, which is taken from the Moshi instance
 * at construction. Writing rejects a null response. Reading skips unknown names and fails if data
 * is absent or null, so a result is never built without a VehicleResponse.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CapacityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CapacityResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val vehicleResponseAdapter: JsonAdapter<VehicleResponse> =
        moshi.adapter(VehicleResponse::class.java, emptySet(), "data")
    override fun toJson(writer: JsonWriter, value_: CapacityResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")

        vehicleResponseAdapter.toJson(writer, value_.data)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CapacityResponse {
        var vehicleResponse: VehicleResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for data, the only option, and -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If data appears twice, the later value overwrites the earlier one.
                    vehicleResponse = vehicleResponseAdapter.fromJson(reader)
                    if (vehicleResponse == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A JSON object without a data key, such as {}, fails here instead of yielding a null
        // field.
        if (vehicleResponse == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return CapacityResponse(vehicleResponse)
    }

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(").append("CapacityResponse").append(')') }
    }
}
