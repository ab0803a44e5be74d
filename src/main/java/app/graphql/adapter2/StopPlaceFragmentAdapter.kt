/*
 * Converts a StopPlaceFragment to and from the fields of an already open JSON object, pairing each
 * key in RESPONSE_NAMES with an adapter that matches the field's type. All members live in the
 * companion, and read and write forward to fromJson and toJson. Tariff zones go through
 * TariffZoneAdapter, which is buffered because it rewinds the reader. The parent goes through
 * ParentAdapter2.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.ObjectAdapter
import types.GraphqlAdapter2
import no.calvadex.mobile.reise.graphql.type.TransportMode
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ListAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/*
 * StopPlaceFragment adapter
 */

@Suppress("UNCHECKED_CAST")
internal abstract class StopPlaceFragmentAdapter : Adapter<StopPlaceFragment> {

    // Never instantiated; reading and writing go through these static members.
    companion object {
        /**
         * The index in this list picks the when branch in fromJson. For instance, the key
         * "latitude" yields 3 and is read as a nullable double.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "id", "name", "description", "latitude", "longitude", "transportMode", "tariffZones", "parent"
        )

        /** The fragment read into the caller's object, as [fromJson]. */
        @JvmStatic
        fun read(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): StopPlaceFragment =
            fromJson(reader, customScalarAdapters)

        /** The fragment's fields written into the caller's object, as [toJson]. */
        @JvmStatic
        fun write(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StopPlaceFragment) =
            toJson(writer, customScalarAdapters, value)

        @JvmStatic
        fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): StopPlaceFragment {
            // A null here means the key has not been seen yet. Only id, name and tariffZones must
            // be set by the end of the loop.
            var id: String? = null
            var name: String? = null
            var description: String? = null
            var latitude: Double? = null
            var longitude: Double? = null
            var transportMode: List<TransportMode?>? = null
            var tariffZones: List<app.graphql.adapter2.TariffZone?>? = null
            var parent: Parent2? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> latitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    4 -> longitude = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    // transportMode nests nullability twice: the whole array may be null, and so
                    // may each element. Each element is decoded by
                    // GraphqlAdapter2.TransportModeAdapter1.
                    5 -> transportMode = NullableAdapter(ListAdapter(NullableAdapter(GraphqlAdapter2.TransportModeAdapter1))).fromJson(reader, customScalarAdapters)
                    // The tariffZones array itself is required but may contain nulls. Each object
                    // is buffered because TariffZoneAdapter calls rewind to read it again for the
                    // fragment.
                    6 -> tariffZones = ListAdapter(NullableAdapter(ObjectAdapter(TariffZoneAdapter, true))).fromJson(reader, customScalarAdapters)
                    7 -> parent = NullableAdapter(ObjectAdapter(ParentAdapter2, false)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // A missing id, name or tariffZones makes !! throw NullPointerException. The optional
            // fields keep null, so coordinates absent from the response stay null rather than
            // becoming zero.
            return StopPlaceFragment(
                id = id!!,
                name = name!!,
                description = description,
                latitude = latitude,
                longitude = longitude,
                transportMode = transportMode,
                tariffZones = tariffZones!!,
                parent = parent
            )
        }

        @JvmStatic
        fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StopPlaceFragment) {
            // Fields are written in RESPONSE_NAMES order, nulls included, with the same adapter
            // layers as fromJson, into an object the caller has begun.
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)

            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)

            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)

            writer.name("latitude")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)

            writer.name("longitude")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)

            writer.name("transportMode")
            NullableAdapter(ListAdapter(NullableAdapter(GraphqlAdapter2.TransportModeAdapter1)))
                .toJson(writer, customScalarAdapters, value.transportMode)

            // Each non-null zone becomes its own JSON object, and a null zone is written as JSON
            // null.
            writer.name("tariffZones")
            ListAdapter(NullableAdapter(ObjectAdapter(TariffZoneAdapter, true)))
                .toJson(writer, customScalarAdapters, value.tariffZones)

            writer.name("parent")
            NullableAdapter(ObjectAdapter(ParentAdapter2, false)).toJson(writer, customScalarAdapters, value.parent)
        }
    }
}
