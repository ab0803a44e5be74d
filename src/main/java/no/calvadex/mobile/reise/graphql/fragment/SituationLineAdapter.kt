/*
 * Maps a line referenced by a situation between JSON and SituationFragment.Line, with a required
 * id and an optional public code and transport mode. The transport mode goes through
 * GraphqlAdapter.transportModeAdapter wrapped in nullable(), so a JSON null there gives a null
 * mode without reaching that adapter.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import graphql.adapters.GraphqlAdapter
import no.calvadex.mobile.reise.graphql.type.TransportMode

internal object SituationLineAdapter : Adapter<SituationFragment.Line> {
    val RESPONSE_NAMES: List<String> = listOf(
        "id",
        "publicCode",
        "transportMode"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SituationFragment.Line {
        var id: kotlin.String? = null
        var publicCode: kotlin.String? = null
        var transportMode: TransportMode? = null

        while (true) {
            // A selectName result outside 0 to 2 marks the end of the object and breaks the loop;
            // a field that never appears leaves its variable null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> transportMode = GraphqlAdapter.transportModeAdapter.nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return SituationFragment.Line(
            id = id!!,
            publicCode = publicCode,
            transportMode = transportMode
        )
    }

    /**
     * Mirrors fromJson field for field and writes transportMode through the same nullable wrapper,
     * so a null mode becomes a JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SituationFragment.Line) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("publicCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
        writer.name("transportMode")
        GraphqlAdapter.transportModeAdapter.nullable().toJson(writer, customScalarAdapters, value.transportMode)
    }
}
