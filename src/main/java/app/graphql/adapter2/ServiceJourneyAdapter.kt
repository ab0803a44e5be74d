package app.graphql.adapter2

import adapters.WrappingAdapter
import graphqltype.WheelchairAccessibility
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyNoticeAdapter
import typeadapter.EnumAdapters
import util.JsonWriting

/**
 * Reads and writes ServiceJourneyFragment field by field, keyed by JOURNEY_FIELDS.
 */
abstract class ServiceJourneyAdapter : q3.a_2<ServiceJourneyFragment> {
    companion object {
        /**
         * The order here fixes the index returned by g0, so it must match the read branches.
         */
        @JvmField
        val JOURNEY_FIELDS: List<String> =
            listOf("id", "privateCode", "line", "situations", "wheelchairAccessible", "notices")

        @JvmStatic
        fun read(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): ServiceJourneyFragment {
            var id: String? = null
            var privateCode: String? = null
            var line: Line? = null
            var situations: List<Situation>? = null
            var wheelchairAccessible: WheelchairAccessibility? = null
            var notices: List<*>? = null
            // Loops until g0 returns an index outside the list, which ends the object.
            while (true) {
                when (reader.g0(JOURNEY_FIELDS)) {
                    0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                    1 -> privateCode = q3.c_2.e.c(reader, customScalarAdapters)
                    2 -> line = WrappingAdapter(8, LineAdapter, true).c(reader, customScalarAdapters) as Line
                    3 -> situations = q3.c_2.a(
                        WrappingAdapter(8, SituationAdapter, true)
                    ).c(reader, customScalarAdapters)
                    4 -> wheelchairAccessible = q3.c_2.b(EnumAdapters.wheelchairAccessibility)
                        .c(reader, customScalarAdapters) as WheelchairAccessibility?
                    5 -> {
                        notices = q3.c_2.a(
                            WrappingAdapter(8, ServiceJourneyNoticeAdapter, false)
                        ).c(reader, customScalarAdapters)
                    }
                    else -> {
                        // id, line, situations and notices are required; a missing one throws on
                        // the not-null assertion.
                        return ServiceJourneyFragment(id!!, privateCode, line!!, situations!!, wheelchairAccessible, notices!!)
                    }
                }
            }
        }

        /**
         * Writes the same six fields in the order of JOURNEY_FIELDS.
         */
        @JvmStatic
        fun write(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: ServiceJourneyFragment) {
            writer.N0("id")
            q3.c_2.a.f(writer, customScalarAdapters, value.id)
            writer.N0("privateCode")
            q3.c_2.e.f(writer, customScalarAdapters, value.privateCode)
            writer.N0("line")
            val lineAdapter: q3.a_2<Line> = LineAdapter
            val line = value.line
            // A writer that is not a map writer gets the line buffered into a map first
            if (writer !is com.apollographql.apollo3.api.json.MapJsonWriter) {
                val mapWriter = com.apollographql.apollo3.api.json.MapJsonWriter()
                mapWriter.f()
                lineAdapter.f(mapWriter, customScalarAdapters, line)
                mapWriter.k()
                // The buffered map is then written out as a plain value.
                val readData = mapWriter.b()
                JsonWriting.writeAny(writer, readData!!)
            } else {
                // A map writer takes the line object directly without buffering.
                writer.f()
                lineAdapter.f(writer, customScalarAdapters, line)
                writer.k()
            }
            writer.N0("situations")
            q3.c_2.a(
                WrappingAdapter(8, SituationAdapter, true)
            ).o(writer, customScalarAdapters, value.situations)
            writer.N0("wheelchairAccessible")
            q3.c_2.b(EnumAdapters.wheelchairAccessibility).f(writer, customScalarAdapters, value.wheelchairAccessible)
            writer.N0("notices")
            q3.c_2.a(
                WrappingAdapter(8, ServiceJourneyNoticeAdapter, false)
            ).o(writer, customScalarAdapters, value.notices)
        }
    }
}
