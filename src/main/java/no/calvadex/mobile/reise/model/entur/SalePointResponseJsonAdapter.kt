/*
 * Converts SalePointResponse objects to and from JSON objects with Moshi. Reading matches each key
 * against a fixed name table and hands the value to one of three adapters held as fields. The
 * response is built only after the whole object is consumed, so keys may arrive in any order. Only
 * lon is required: it must be present and non-null, while the other ten fields accept null or
 * absence. Writing emits all eleven keys in table order.
 */
package no.calvadex.mobile.reise.model.entur

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SalePointResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SalePointResponse>() {
    /**
     * Indices returned by selectName follow this order, so "id" is 0 and "lon" is 10. Reordering
     * or inserting a name means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "address",
            "postalCode",
            "town",
            "name",
            "description",
            "municipality",
            "county",
            "placeType",
            "lat",
            "lon",
        )

    /**
     * One adapter is shared by all nine string fields, both when reading and when writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "lat",
        )

    /**
     * This adapter is for the non-nullable lon. A JSON null read through it is turned into an
     * unexpectedNull error in fromJson.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "lon",
        )

    /**
     * The capacity of 39 is the exact length: 21 characters for "GeneratedJsonAdapter(", 17 for
     * the class name and 1 for ")".
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("SalePointResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): SalePointResponse {
        reader.beginObject()
        var id: String? = null
        var address: String? = null
        var postalCode: String? = null
        var town: String? = null
        var name: String? = null
        var description: String? = null
        var municipality: String? = null
        var county: String? = null
        var placeType: String? = null
        // lat stays null whether its key is absent or holds JSON null, and both cases reach the
        // constructor as null.
        var lat: Double? = null
        // lon starts as null so that a missing key can still be detected once the loop ends.
        var lon: Double? = null
        // A key repeated in the input is read again, and its later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    address = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    town = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    municipality = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    county = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    placeType = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    lat = nullableDoubleAdapter.fromJson(reader)
                }

                10 -> {
                    // An explicit JSON null for lon fails here, before the rest of the object is
                    // read.
                    lon =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "lon",
                                "lon",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed, because skipping only the name would leave its value
                    // to be read as the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // This runs after endObject, so a lon key that never appeared is reported as missing
        // rather than as null.
        return SalePointResponse(
            id = id,
            address = address,
            postalCode = postalCode,
            town = town,
            name = name,
            description = description,
            municipality = municipality,
            county = county,
            placeType = placeType,
            lat = lat,
            lon =
                lon ?: throw Util.missingProperty(
                    "lon",
                    "lon",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SalePointResponse?,
    ) {
        // Null input is rejected, so a caller that may write null must use nullSafe() on this
        // adapter.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(
            writer,
            value_.id,
        )
        writer.name("address")
        nullableStringAdapter.toJson(
            writer,
            value_.address,
        )
        writer.name("postalCode")
        nullableStringAdapter.toJson(
            writer,
            value_.postalCode,
        )
        writer.name("town")
        nullableStringAdapter.toJson(
            writer,
            value_.town,
        )
        writer.name("name")
        nullableStringAdapter.toJson(
            writer,
            value_.name,
        )
        writer.name("description")
        nullableStringAdapter.toJson(
            writer,
            value_.description,
        )
        writer.name("municipality")
        nullableStringAdapter.toJson(
            writer,
            value_.municipality,
        )
        writer.name("county")
        nullableStringAdapter.toJson(
            writer,
            value_.county,
        )
        writer.name("placeType")
        nullableStringAdapter.toJson(
            writer,
            value_.placeType,
        )
        writer.name("lat")
        nullableDoubleAdapter.toJson(
            writer,
            value_.lat,
        )
        writer.name("lon")
        doubleAdapter.toJson(
            writer,
            value_.lon,
        )
        writer.endObject()
    }
}
