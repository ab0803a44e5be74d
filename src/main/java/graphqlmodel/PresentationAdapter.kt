/*
 * Converts a transit line's Presentation to and from Apollo JSON. fromJson matches each field name
 * by its index in FIELDS and returns once the reader gives no further match. toJson writes both
 * names in the same order.
 */
package graphqlmodel

import app.graphql.adapter2.Presentation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** Reads and writes a line's presentation: its colour and text colour, both optional. */
object PresentationAdapter : Adapter<Presentation> {
    /**
     * The order of this list fixes the indexes matched below (0 colour, 1 textColour), so
     * reordering it swaps the fields.
     */
    val FIELDS: List<String> = listOf("colour", "textColour")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Presentation {
        var colour: String? = null
        var textColour: String? = null
        while (true) {
            // Any result other than 0 or 1 ends the read, and a field that never appeared stays
            // null.
            when (reader.selectName(FIELDS)) {
                0 -> colour = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> textColour = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return Presentation(colour, textColour)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Presentation) {
        // Both names are always written, even when a value is null.
        writer.name("colour")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.colour)
        writer.name("textColour")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.textColour)
    }
}
