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
import app.misc.TypedDelegate
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Abstract with only static helpers; callers use readLine and writeLine rather than an instance.
 */
internal abstract class LineFragmentAdapter : Adapter<LineFragment> {
    companion object {
        /**
         * The order here fixes the indexes matched in readLine; adding or moving a name means
         * renumbering those branches.
         */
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

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> transportMode = GraphqlAdapter.transportModeAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> presentation = TypedDelegate(8, PresentationAdapter, false).nullable().fromJson(reader, customScalarAdapters)
                    // notices uses list() without nullable(), so a JSON null list fails; elements
                    // are not nullable either.
                    4 -> notices = TypedDelegate(8, LineNoticeAdapter, false).list().fromJson(reader, customScalarAdapters)
                    5 -> authority = TypedDelegate(8, LineAuthorityAdapter, false).nullable().fromJson(reader, customScalarAdapters)
                    // situations is read with the second TypedDelegate argument set to true,
                    // unlike the other nested fields here.
                    6 -> situations = TypedDelegate(8, SituationAdapter, true).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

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

        @JvmStatic
        fun writeLine(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LineFragment) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("publicCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
            writer.name("transportMode")
            GraphqlAdapter.transportModeAdapter.nullable().toJson(writer, customScalarAdapters, value.transportMode)
            writer.name("presentation")
            TypedDelegate(8, PresentationAdapter, false).nullable().toJson(writer, customScalarAdapters, value.presentation)
            writer.name("notices")
            TypedDelegate(8, LineNoticeAdapter, false).list().toJson(writer, customScalarAdapters, value.notices)
            writer.name("authority")
            TypedDelegate(8, LineAuthorityAdapter, false).nullable().toJson(writer, customScalarAdapters, value.authority)
            writer.name("situations")
            TypedDelegate(8, SituationAdapter, true).list().toJson(writer, customScalarAdapters, value.situations)
        }
    }
}
