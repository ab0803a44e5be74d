/*
 * Parses and writes a notice attached to a service journey as ServiceJourneyFragment.Notice. The
 * JSON layout and the rules match the other notice adapters: id is required, and text and
 * publicCode may be null.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ServiceJourneyNoticeAdapter : Adapter<ServiceJourneyFragment.Notice> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "text",
        "publicCode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ServiceJourneyFragment.Notice {
        var id: String? = null
        var text: String? = null
        var publicCode: String? = null

        while (true) {
            // Fields are taken in whatever order the JSON gives them. For example, an object with
            // publicCode before id runs branch 2, then branch 0, and then the loop ends.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A notice whose id never arrived throws at id!! instead of being returned.
        return ServiceJourneyFragment.Notice(
            id = id!!,
            text = text,
            publicCode = publicCode
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ServiceJourneyFragment.Notice) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("text")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
        writer.name("publicCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
    }
}
