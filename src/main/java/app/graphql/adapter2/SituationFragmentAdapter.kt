package app.graphql.adapter2

import A.A0_2
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationLineAdapter
import no.calvadex.mobile.reise.graphql.fragment.SituationQuayAdapter

/*
 * Reader/writer for the fragment "SituationFragment".
 */

@Suppress("UNCHECKED_CAST")
internal abstract class SituationFragmentAdapter : q3.a_2<SituationFragment> {

    // Never instantiated; reading and writing go through these static members.
    companion object {
        /**
         * Order matters: the reader reports a field by its index in this list, and fromJson maps
         * index 0 to id, 1 to situationNumber and so on through 9 to infoLinks.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "id",
            "situationNumber",
            "summary",
            "description",
            "advice",
            "lines",
            "quays",
            "stopPlaces",
            "validityPeriod",
            "infoLinks"
        )

        @JvmStatic
        fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): SituationFragment {
            var id: String? = null
            var number: String? = null
            var summary: List<TypedFragment>? = null
            var description: List<TypedFragment>? = null
            var advice: List<TypedFragment>? = null
            var lines: List<SituationLineFragment?>? = null
            var quays: List<SituationQuayFragment>? = null
            var stopPlaces: List<IdName>? = null
            var validityPeriod: ValidityPeriod? = null
            var infoLinks: List<InfoLinkFragment>? = null

            loop@ while (true) {
                when (reader.g0(RESPONSE_NAMES)) {
                    0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                    1 -> number = q3.c_2.e.c(reader, customScalarAdapters)
                    // summary, description and advice are non-null lists, and their element
                    // adapters are built with true where the others use false.
                    2 -> summary = q3.c_2.a(A0_2(8, TypedFragmentAdapter, true)).c(reader, customScalarAdapters)
                    3 -> description = q3.c_2.a(A0_2(8, DescriptionAdapter, true)).c(reader, customScalarAdapters)
                    4 -> advice = q3.c_2.a(A0_2(8, AdviceAdapter, true)).c(reader, customScalarAdapters)
                    // Only lines may hold null elements. The list itself is still required.
                    5 -> lines = q3.c_2.a(q3.c_2.b(A0_2(8, SituationLineAdapter, false))).c(reader, customScalarAdapters)
                    6 -> quays = q3.c_2.a(A0_2(8, SituationQuayAdapter, false)).c(reader, customScalarAdapters)
                    7 -> stopPlaces = q3.c_2.a(A0_2(8, IdNameAdapter, false)).c(reader, customScalarAdapters)
                    8 -> validityPeriod = q3.c_2.b(A0_2(8, ValidityPeriodAdapter, false)).c(reader, customScalarAdapters)
                    // infoLinks may be absent or null as a whole, but when a list is present its
                    // elements may not be null.
                    9 -> infoLinks = q3.c_2.b(q3.c_2.a(A0_2(8, InfoLinkAdapter, false))).c(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // The !! checks run only here, after the whole object has been read, so a missing
            // field is reported after its siblings are consumed.
            return SituationFragment(
                id = id!!,
                situationNumber = number,
                summary = summary!!,
                description = description!!,
                advice = advice!!,
                lines = lines!!,
                quays = quays!!,
                stopPlaces = stopPlaces!!,
                validityPeriod = validityPeriod,
                infoLinks = infoLinks
            )
        }

        @JvmStatic
        fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: SituationFragment) {
            writer.N0("id"); q3.c_2.a.f(writer, customScalarAdapters, value.id)
            writer.N0("situationNumber"); q3.c_2.e.f(writer, customScalarAdapters, value.situationNumber)
            writer.N0("summary"); q3.c_2.a(A0_2(8, TypedFragmentAdapter, true)).o(writer, customScalarAdapters, value.summary)
            writer.N0("description"); q3.c_2.a(A0_2(8, DescriptionAdapter, true)).o(writer, customScalarAdapters, value.description)
            writer.N0("advice"); q3.c_2.a(A0_2(8, AdviceAdapter, true)).o(writer, customScalarAdapters, value.advice)
            writer.N0("lines"); q3.c_2.a(q3.c_2.b(A0_2(8, SituationLineAdapter, false))).o(writer, customScalarAdapters, value.lines)
            writer.N0("quays"); q3.c_2.a(A0_2(8, SituationQuayAdapter, false)).o(writer, customScalarAdapters, value.quays)
            writer.N0("stopPlaces"); q3.c_2.a(A0_2(8, IdNameAdapter, false)).o(writer, customScalarAdapters, value.stopPlaces)
            writer.N0("validityPeriod"); q3.c_2.b(A0_2(8, ValidityPeriodAdapter, false)).f(writer, customScalarAdapters, value.validityPeriod)
            writer.N0("infoLinks"); q3.c_2.b(q3.c_2.a(A0_2(8, InfoLinkAdapter, false))).f(writer, customScalarAdapters, value.infoLinks)
        }
    }
}
