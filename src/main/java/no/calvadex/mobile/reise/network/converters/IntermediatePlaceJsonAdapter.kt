/*
 * Moshi adapter for IntermediatePlace: it reads an object whose geometry and properties members
 * each go through an adapter taken from the Moshi instance, skips any other member, and writes the
 * two members back.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IntermediatePlaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntermediatePlace>() {

    /**
     * The index order here fixes the branches below: 0 is geometry, 1 is properties and -1 is
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geometry", "properties")

    /**
     * Looked up once at construction and reused for every read and write.
     */
    private val geometryAdapter: JsonAdapter<Geometry> =
        moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    private val propertiesAdapter: JsonAdapter<Properties> =
        moshi.adapter(Properties::class.java, emptySet(), "properties")

    override fun toString(): String = "GeneratedJsonAdapter(${"IntermediatePlace"})"

    override fun fromJson(reader: JsonReader): IntermediatePlace {
        var geometry: Geometry? = null
        var properties: Properties? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with a JSON null value throws here; a missing key is caught
                    // after the loop.
                    geometry = geometryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("geometry", "geometry", reader)
                }
                1 -> {
                    properties = propertiesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("properties", "properties", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A member still null after the loop was never present, so missingProperty throws,
        // checking geometry before properties.
        return IntermediatePlace(
            geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: IntermediatePlace?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Members are written geometry first, then properties, whatever order they were read in.
        writer.beginObject()
        writer.name("geometry")
        geometryAdapter.toJson(writer, value.geometry)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
