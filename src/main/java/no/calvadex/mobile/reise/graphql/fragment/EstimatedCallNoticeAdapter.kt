/*
 * Reads and writes the JSON for one notice on an estimated call as EstimatedCallFragment.Notice,
 * with a required id and an optional text and publicCode. Both methods handle only the fields
 * inside the object, so the caller, such as an ObjectAdapter wrapper, opens and closes it.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object EstimatedCallNoticeAdapter : Adapter<EstimatedCallFragment.Notice> {
    /**
     * The position of each name is the branch number matched in fromJson, so this list and the
     * when branches must change together.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "text",
        "publicCode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EstimatedCallFragment.Notice {
        var id: kotlin.String? = null
        var text: kotlin.String? = null
        var publicCode: kotlin.String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A notice without an id makes id!! throw NullPointerException; a missing text or
        // publicCode simply stays null.
        return EstimatedCallFragment.Notice(
            id = id!!,
            text = text,
            publicCode = publicCode
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EstimatedCallFragment.Notice) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
        writer.name("publicCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
    }
}
