/*
 * Reads a quay's fields from an object the caller has opened into a QuayFragment, and writes them
 * back. StopPlaceAdapter is nested through ObjectAdapter, and ParentAdapter is nested inside it.
 * Every reader follows one pattern: a local per known name, a selectName loop that fills those
 * locals in any order, then a constructor call where required fields are asserted with `!!`. Every
 * writer emits its fields in RESPONSE_NAMES order, nulls included.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.ObjectAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import no.calvadex.mobile.reise.graphql.fragment.QuayFragment
import types.GraphqlAdapter2

/**
 * Reader and writer of the fragment "quayFragment" (`id name latitude longitude description
 * publicCode wheelchairAccessible stopPlace { id description transportMode tariffZones parent }`),
 * read into the same object after the caller's own `__typename`. Fields that [QuayFragment] does
 * not hold, such as wheelchairAccessible, are skipped by the reader.
 */
object QuayFragmentAdapter {
    /**
     * Each name's index here is the `when` branch that reads it, so adding, removing or reordering
     * a name must change the branches in step.
     */
    val RESPONSE_NAMES: List<String> =
        listOf("id", "name", "latitude", "longitude", "description", "publicCode", "stopPlace")

    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QuayFragment {
        var id: String? = null
        var name: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var description: String? = null
        var publicCode: String? = null
        var stopPlace: QuayFragment.StopPlace? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> latitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                3 -> longitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                4 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> publicCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The unbuffered ObjectAdapter (false) opens and closes the stop place's own
                // object around StopPlaceAdapter. NullableAdapter lets a JSON null stand for no
                // stop place.
                6 -> stopPlace = NullableAdapter(ObjectAdapter(StopPlaceAdapter, false)).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Only id and name are required: a quay without either makes `!!` throw
        // NullPointerException. A missing coordinate, description, public code or stop place stays
        // null.
        return QuayFragment(id!!, name!!, latitude, longitude, description, publicCode, stopPlace)
    }

    /**
     * Writes into the caller's open object without opening one of its own, in RESPONSE_NAMES
     * order. Null values are written as JSON nulls, so every key is present.
     */
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QuayFragment) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("latitude")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)
        writer.name("longitude")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)
        writer.name("description")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("publicCode")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.publicCode)
        writer.name("stopPlace")
        NullableAdapter(ObjectAdapter(StopPlaceAdapter, false)).toJson(writer, customScalarAdapters, value.stopPlace)
    }

    /** The quay's stop place; the query's `transportMode` list is held as transportModes. */
    object StopPlaceAdapter : Adapter<QuayFragment.StopPlace> {
        /**
         * As in the outer list, index and branch go together. The JSON key "transportMode" at
         * index 3 fills transportModes, and toJson writes it back under the same singular key.
         */
        val RESPONSE_NAMES: List<String> =
            listOf("id", "name", "description", "transportMode", "tariffZones", "parent")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QuayFragment.StopPlace {
            var id: String? = null
            var name: String? = null
            var description: String? = null
            var transportModes: List<no.calvadex.mobile.reise.graphql.type.TransportMode?>? = null
            var tariffZones: List<TariffZone?>? = null
            var parent: QuayFragment.Parent? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // The mode list may be null, and so may each mode in it; every mode is read by
                    // GraphqlAdapter2.TransportModeAdapter1.
                    3 -> transportModes = NullableAdapter(ListAdapter(NullableAdapter(GraphqlAdapter2.TransportModeAdapter1))).fromJson(reader, customScalarAdapters)
                    // The tariff zone list itself is not nullable here, though its entries are.
                    // Each zone goes through the buffered ObjectAdapter (true), which reads the
                    // whole zone object before handing it to TariffZoneAdapter.
                    4 -> tariffZones = ListAdapter(NullableAdapter(ObjectAdapter(TariffZoneAdapter, true))).fromJson(reader, customScalarAdapters)
                    5 -> parent = NullableAdapter(ObjectAdapter(ParentAdapter, false)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // id and tariffZones are required, and `!!` throws NullPointerException without them.
            // "tariffZones": [] is still valid and gives an empty list.
            return QuayFragment.StopPlace(id!!, name, description, transportModes, tariffZones!!, parent)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QuayFragment.StopPlace) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("transportMode")
            NullableAdapter(ListAdapter(NullableAdapter(GraphqlAdapter2.TransportModeAdapter1))).toJson(writer, customScalarAdapters, value.transportModes)
            writer.name("tariffZones")
            ListAdapter(NullableAdapter(ObjectAdapter(TariffZoneAdapter, true))).toJson(writer, customScalarAdapters, value.tariffZones)
            writer.name("parent")
            NullableAdapter(ObjectAdapter(ParentAdapter, false)).toJson(writer, customScalarAdapters, value.parent)
        }
    }

    /** The stop place's parent: id and description. */
    object ParentAdapter : Adapter<QuayFragment.Parent> {
        val RESPONSE_NAMES: List<String> = listOf("id", "description")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QuayFragment.Parent {
            var id: String? = null
            var description: String? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // A parent needs an id; a missing description stays null, so {"id":"P1"} gives
            // Parent("P1", null).
            return QuayFragment.Parent(id!!, description)
        }

        /**
         * Writes only id and description, in fromJson's order, into the object that ObjectAdapter
         * opened.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QuayFragment.Parent) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
        }
    }
}
