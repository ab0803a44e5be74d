/*
 * Moshi adapter for Geometry: fromJson walks the object's names, reads coordinates through a
 * delegated List<Double> adapter and skips any other name, and toJson writes back coordinates
 * alone.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GeometryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Geometry>() {

    /**
     * With these options, selectName returns 0 for coordinates and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates")

    /**
     * Built once from the Moshi instance; the field name only labels error messages.
     */
    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(), "coordinates")

    override fun toString(): String = "GeneratedJsonAdapter(${"Geometry"})"

    override fun fromJson(reader: JsonReader): Geometry {
        var coordinates: List<Double>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than being treated as absent.
                    coordinates = listOfDoubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty, and a repeated key keeps the last
        // value read.
        return Geometry(
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Geometry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        listOfDoubleAdapter.toJson(writer, value.coordinates)
        writer.endObject()
    }
}
