/*
 * Converts a transit line between JSON and LineFragment through the companion's static readLine
 * and writeLine; the abstract class itself adds no fromJson or toJson. readLine streams the
 * top-level fields and passes each nested object or list to its own adapter wrapped in
 * ObjectAdapter. writeLine emits the same seven fields in RESPONSE_NAMES order.
 */
package no.calvadex.mobile.reise.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import graphql.adapters.GraphqlAdapter
import app.graphql.adapter2.Presentation
import app.graphql.adapter2.SituationWithFragment
import graphqlmodel.PresentationAdapter
import app.graphql.adapter2.SituationWithFragmentAdapter as SituationAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import no.calvadex.mobile.reise.graphql.type.TransportMode

internal abstract class LineFragmentAdapter : Adapter<LineFragment> {
    companion object {
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "id",
            "publicCode",
            "transportMode",
            "presentation",
            "notices",
            "authority",
            "situations"
        )

        @JvmStatic
        fun readLine(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LineFragment {
            var id: String? = null
            var publicCode: String? = null
            var transportMode: TransportMode? = null
            var presentation: Presentation? = null
            var notices: List<LineFragment.Notice>? = null
            var authority: LineFragment.Authority? = null
            var situations: List<SituationWithFragment>? = null

            // Fields may arrive in any order. Any selectName result outside 0 to 6, given once the
            // object has no fields left, ends the loop.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // nullable() turns a JSON null into a Kotlin null and passes any other value
                    // to the wrapped adapter.
                    2 -> transportMode = GraphqlAdapter.transportModeAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> presentation = ObjectAdapter(PresentationAdapter, false).nullable().fromJson(reader, customScalarAdapters)
                    // list() without nullable() needs a JSON array here. The false flag streams
                    // each notice straight from the reader, whereas situations below pass true,
                    // which makes ObjectAdapter buffer each object in memory before the wrapped
                    // adapter reads it.
                    4 -> notices = ObjectAdapter(LineNoticeAdapter, false).list().fromJson(reader, customScalarAdapters)
                    5 -> authority = ObjectAdapter(LineAuthorityAdapter, false).nullable().fromJson(reader, customScalarAdapters)
                    // situations is read with the second ObjectAdapter argument set to true,
                    // unlike the other nested fields here.
                    6 -> situations = ObjectAdapter(SituationAdapter, true).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // If the response lacked id, notices or situations, the matching !! throws
            // NullPointerException, so no line is built without them; the other four fields
            // default to null.
            return LineFragment(
                id = id!!,
                publicCode = publicCode,
                transportMode = transportMode,
                presentation = presentation,
                notices = notices!!,
                authority = authority,
                situations = situations!!
            )
        }

        /**
         * Writes only the name and value pairs, so the caller must open the enclosing object
         * before this call and close it after.
         */
        @JvmStatic
        fun writeLine(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LineFragment) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("publicCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
            writer.name("transportMode")
            GraphqlAdapter.transportModeAdapter.nullable().toJson(writer, customScalarAdapters, value.transportMode)
            writer.name("presentation")
            ObjectAdapter(PresentationAdapter, false).nullable().toJson(writer, customScalarAdapters, value.presentation)
            writer.name("notices")
            ObjectAdapter(LineNoticeAdapter, false).list().toJson(writer, customScalarAdapters, value.notices)
            writer.name("authority")
            ObjectAdapter(LineAuthorityAdapter, false).nullable().toJson(writer, customScalarAdapters, value.authority)
            writer.name("situations")
            ObjectAdapter(SituationAdapter, true).list().toJson(writer, customScalarAdapters, value.situations)
        }
    }
}
