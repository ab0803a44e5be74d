/*
 * Maps InfoLink2 to and from JSON objects with a required uri and an optional label. Fields are
 * read in whatever order they arrive, until selectName reports an index outside FIELDS.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object InfoLinkAdapter : Adapter<InfoLink2> {
    /**
     * Positions here are the indices that selectName returns: 0 is uri and 1 is label.
     */
    val FIELDS: List<String> = listOf("uri", "label")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): InfoLink2 {
        var uri: String? = null
        var label: String? = null
        while (true) {
            val i = reader.selectName(FIELDS)
            if (i == 0) {
                uri = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // uri!! throws NullPointerException when the object had no uri; a missing
                    // label stays null.
                    return InfoLink2(uri!!, label)
                } else {
                    label = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                }
            }
        }
    }

    override fun toJson(
        writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoLink2
    ) {
        val map = value
        writer.name("uri")
        StringAdapter.toJson(writer, customScalarAdapters, map.uri)
        writer.name("label")
        // A null label is written as an explicit JSON null rather than being left out.
        NullableStringAdapter.toJson(writer, customScalarAdapters, map.label)
    }
}
