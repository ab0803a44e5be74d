/*
 * Converts a SituationFragment to and from the fields of a JSON object. Each nested value goes to
 * its own adapter, wrapped in list, nullable and object layers that match that field's shape.
 * Everything lives in the companion, so callers use the static read, write, fromJson and toJson,
 * with read and write only forwarding to the other two. Neither method opens or closes the
 * enclosing object, so the caller must already be positioned inside it.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.ObjectAdapter
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationLineAdapter
import no.calvadex.mobile.reise.graphql.fragment.SituationQuayAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter2.NamedStopPlace as IdName
import app.graphql.adapter2.Summary as TypedFragment
import app.graphql.adapter2.ValidityPeriod2 as ValidityPeriod
import app.graphql.adapter2.InfoLink2 as InfoLinkFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment.Line as SituationLineFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment.Quay as SituationQuayFragment

/*
 * Reader/writer for the fragment "SituationFragment".
 */

@Suppress("UNCHECKED_CAST")
internal abstract class SituationFragmentAdapter : Adapter<SituationFragment> {

    // Never instantiated; reading and writing go through these static members.
    companion object {
        /**
         * Each index in this list is a when branch in fromJson. For example, selectName returning
         * 7 means the key was stopPlaces, and the value goes to IdNameAdapter. Reordering this
         * list without renumbering the branches sends values to the wrong adapter.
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

        /** The fragment read into the caller's object, as [fromJson]. */
        @JvmStatic
        fun read(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): SituationFragment =
            fromJson(reader, customScalarAdapters)

        /** The fragment's fields written into the caller's object, as [toJson]. */
        @JvmStatic
        fun write(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SituationFragment) =
            toJson(writer, customScalarAdapters, value)

        @JvmStatic
        fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): SituationFragment {
            // Every field starts null, so after the loop a null marks a key that never appeared. A
            // repeated key simply overwrites the earlier value.
            var id: String? = null
            var number: String? = null
            var summary: List<TypedFragment>? = null
            var description: List<Description>? = null
            var advice: List<Advice>? = null
            var lines: List<SituationLineFragment?>? = null
            var quays: List<SituationQuayFragment>? = null
            var stopPlaces: List<IdName>? = null
            var validityPeriod: ValidityPeriod? = null
            var infoLinks: List<InfoLinkFragment>? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> number = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // buffered is true so the whole summary object is held in memory.
                    // TypedFragmentAdapter rewinds the reader to go over the object's fields a
                    // second time and relies on that buffer.
                    2 -> summary = ListAdapter(ObjectAdapter(TypedFragmentAdapter, true)).fromJson(reader, customScalarAdapters)
                    3 -> description = ListAdapter(ObjectAdapter(DescriptionAdapter, true)).fromJson(reader, customScalarAdapters)
                    4 -> advice = ListAdapter(ObjectAdapter(AdviceAdapter, true)).fromJson(reader, customScalarAdapters)
                    // lines accepts JSON null elements inside a required array, hence
                    // List<SituationLineFragment?>. quays and stopPlaces below have no inner
                    // NullableAdapter, so a null element there is not accepted.
                    5 -> lines = ListAdapter(NullableAdapter(ObjectAdapter(SituationLineAdapter, false))).fromJson(reader, customScalarAdapters)
                    6 -> quays = ListAdapter(ObjectAdapter(SituationQuayAdapter, false)).fromJson(reader, customScalarAdapters)
                    7 -> stopPlaces = ListAdapter(ObjectAdapter(IdNameAdapter, false)).fromJson(reader, customScalarAdapters)
                    8 -> validityPeriod = NullableAdapter(ObjectAdapter(ValidityPeriodAdapter, false)).fromJson(reader, customScalarAdapters)
                    // infoLinks may be JSON null as a whole, while a present array must hold only
                    // objects. validityPeriod likewise may be null.
                    9 -> infoLinks = NullableAdapter(ListAdapter(ObjectAdapter(InfoLinkAdapter, false))).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Required fields are forced with !!, so a response missing id, summary, description,
            // advice, lines, quays or stopPlaces throws NullPointerException. situationNumber,
            // validityPeriod and infoLinks pass through as null.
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
        fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SituationFragment) {
            // Writes every key in RESPONSE_NAMES order, including explicit nulls for
            // situationNumber, validityPeriod and infoLinks. Each field uses the same adapter
            // stack that fromJson uses for it.
            writer.name("id"); StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("situationNumber"); NullableStringAdapter.toJson(writer, customScalarAdapters, value.situationNumber)
            writer.name("summary"); ListAdapter(ObjectAdapter(TypedFragmentAdapter, true)).toJson(writer, customScalarAdapters, value.summary)
            writer.name("description"); ListAdapter(ObjectAdapter(DescriptionAdapter, true)).toJson(writer, customScalarAdapters, value.description)
            writer.name("advice"); ListAdapter(ObjectAdapter(AdviceAdapter, true)).toJson(writer, customScalarAdapters, value.advice)
            writer.name("lines"); ListAdapter(NullableAdapter(ObjectAdapter(SituationLineAdapter, false))).toJson(writer, customScalarAdapters, value.lines)
            writer.name("quays"); ListAdapter(ObjectAdapter(SituationQuayAdapter, false)).toJson(writer, customScalarAdapters, value.quays)
            writer.name("stopPlaces"); ListAdapter(ObjectAdapter(IdNameAdapter, false)).toJson(writer, customScalarAdapters, value.stopPlaces)
            writer.name("validityPeriod"); NullableAdapter(ObjectAdapter(ValidityPeriodAdapter, false)).toJson(writer, customScalarAdapters, value.validityPeriod)
            writer.name("infoLinks"); NullableAdapter(ListAdapter(ObjectAdapter(InfoLinkAdapter, false))).toJson(writer, customScalarAdapters, value.infoLinks)
        }
    }
}
