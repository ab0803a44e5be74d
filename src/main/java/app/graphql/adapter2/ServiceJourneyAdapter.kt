/*
 * Parses and serializes ServiceJourneyFragment JSON through the static read and write functions of
 * the companion object. read walks the object field by field with selectName and hands nested
 * values to LineAdapter, SituationAdapter, ServiceJourneyNoticeAdapter and an enum adapter. It
 * builds the fragment only when the object ends. write emits the same six fields in a fixed order,
 * using the same nested adapters.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.ObjectAdapter
import graphqltype.WheelchairAccessibility
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyNoticeAdapter
import typeadapter.EnumAdapters
import com.apollographql.apollo3.api.json.writeAny
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.MapJsonWriter
import app.graphql.adapter2.SituationWithFragment as Situation
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment.Line

abstract class ServiceJourneyAdapter : Adapter<ServiceJourneyFragment> {
    companion object {
        /**
         * The order here fixes the index returned by selectName, so it must match the read branches.
         */
        @JvmField
        val JOURNEY_FIELDS: List<String> =
            listOf("id", "privateCode", "line", "situations", "wheelchairAccessible", "notices")

        @JvmStatic
        fun read(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): ServiceJourneyFragment {
            var id: String? = null
            var privateCode: String? = null
            var line: Line? = null
            var situations: List<Situation>? = null
            var wheelchairAccessible: WheelchairAccessibility? = null
            var notices: List<ServiceJourneyFragment.Notice>? = null
            // Loops until selectName returns an index outside the list, which ends the object.
            while (true) {
                when (reader.selectName(JOURNEY_FIELDS)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> privateCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // The true flag makes ObjectAdapter buffer the line object before handing it
                    // to LineAdapter.
                    2 -> line = ObjectAdapter(LineAdapter, true).fromJson(reader, customScalarAdapters) as Line
                    // Situations are buffered as well, which SituationAdapter needs because it
                    // rewinds the reader.
                    3 -> situations = ListAdapter(
                        ObjectAdapter(SituationAdapter, true)
                    ).fromJson(reader, customScalarAdapters)
                    // NullableAdapter turns a JSON null into a null accessibility value instead of
                    // passing it to the enum adapter.
                    4 -> wheelchairAccessible = NullableAdapter(EnumAdapters.wheelchairAccessibility)
                        .fromJson(reader, customScalarAdapters) as WheelchairAccessibility?
                    5 -> {
                        // Notices are read without buffering, straight from the incoming reader.
                        notices = ListAdapter(
                            ObjectAdapter(ServiceJourneyNoticeAdapter, false)
                        ).fromJson(reader, customScalarAdapters)
                    }
                    else -> {
                        // id, line, situations and notices are mandatory: if any of them never
                        // appeared, its !! throws NullPointerException. privateCode and
                        // wheelchairAccessible may stay null.
                        return ServiceJourneyFragment(id!!, privateCode, line!!, situations!!, wheelchairAccessible, notices!!)
                    }
                }
            }
        }

        @JvmStatic
        fun write(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ServiceJourneyFragment) {
            // Output follows the JOURNEY_FIELDS order, although read accepts any order.
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("privateCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.privateCode)
            writer.name("line")
            val lineAdapter: Adapter<Line> = LineAdapter
            val line = value.line
            // A writer that is not a map writer gets the line buffered into a map first
            if (writer !is com.apollographql.apollo3.api.json.MapJsonWriter) {
                val mapWriter = com.apollographql.apollo3.api.json.MapJsonWriter()
                mapWriter.beginObject()
                lineAdapter.toJson(mapWriter, customScalarAdapters, line)
                mapWriter.endObject()
                val readData = mapWriter.root()
                // writeAny replays the buffered map, so the output matches the direct branch: one
                // object holding LineAdapter's fields.
                writer.writeAny(readData!!)
            } else {
                writer.beginObject()
                lineAdapter.toJson(writer, customScalarAdapters, line)
                writer.endObject()
            }
            writer.name("situations")
            // ObjectAdapter wraps each situation in its own object, and inside it SituationAdapter
            // writes __typename before the fragment fields.
            ListAdapter(
                ObjectAdapter(SituationAdapter, true)
            ).toJson(writer, customScalarAdapters, value.situations)
            writer.name("wheelchairAccessible")
            NullableAdapter(EnumAdapters.wheelchairAccessibility).toJson(writer, customScalarAdapters, value.wheelchairAccessible)
            writer.name("notices")
            // An empty notices list is written as an empty JSON array.
            ListAdapter(
                ObjectAdapter(ServiceJourneyNoticeAdapter, false)
            ).toJson(writer, customScalarAdapters, value.notices)
        }
    }
}
