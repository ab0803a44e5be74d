/*
 * Turns one entry of a line's notices array into LineFragment.Notice and back; LineFragmentAdapter
 * applies it to every element through ObjectAdapter and list().
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object LineNoticeAdapter : Adapter<LineFragment.Notice> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "text",
        "publicCode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LineFragment.Notice {
        var id: kotlin.String? = null
        var text: kotlin.String? = null
        var publicCode: kotlin.String? = null

        // The loop stops on the first selectName result that is not 0, 1 or 2, which the reader
        // gives when the notice object has no fields left.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Only id is checked with !!, so a notice carrying just an id still parses, with text and
        // publicCode null.
        return LineFragment.Notice(
            id = id!!,
            text = text,
            publicCode = publicCode
        )
    }

    /**
     * Every key is written even when its value is null, which NullableStringAdapter writes as a
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LineFragment.Notice) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
        writer.name("publicCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
    }
}
