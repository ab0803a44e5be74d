package app.graphql.adapter2

import q3.Adapter
import q3.CustomScalarAdapters
import q3.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes DestinationDisplay from the object's single optional "frontText" field.
 */
object FrontTextAdapter : Adapter<DestinationDisplay> {
    val RESPONSE_NAMES = listOf("frontText")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DestinationDisplay {
        var frontText: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> frontText = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // If "frontText" is absent, it stays null rather than failing.
        return DestinationDisplay(frontText = frontText)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DestinationDisplay
    ) {
        writer.name("frontText")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.frontText)
    }
}
