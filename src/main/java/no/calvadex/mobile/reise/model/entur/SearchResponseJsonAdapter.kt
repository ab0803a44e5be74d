/*
 * Reads and writes SearchResponse as a JSON object whose only known key is features, a list of
 * Place read through an adapter Moshi resolves for List<Place>. Other keys are skipped. The result
 * is built with the no-argument constructor, and features is set afterwards.
 */
package no.calvadex.mobile.reise.model.entur

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("features")

    private val listOfPlaceAdapter: JsonAdapter<List<Place>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Place::class.java,
            ),
            emptySet(),
            "features",
        )

    /**
     * The capacity of 36 is 21 + 14 + 1, the exact length of the finished text.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("SearchResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): SearchResponse {
        reader.beginObject()
        var features: List<Place>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A features key that is present but null is an error, unlike a key that is
                    // absent.
                    features =
                        listOfPlaceAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "features",
                                "features",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return SearchResponse().apply {
            // If features never appeared, the class default of an empty list is kept.
            this.features = features ?: this.features
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SearchResponse?,
    ) {
        // Null responses throw, so wrap this adapter with nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("features")
        listOfPlaceAdapter.toJson(
            writer,
            value_.features,
        )
        writer.endObject()
    }
}
