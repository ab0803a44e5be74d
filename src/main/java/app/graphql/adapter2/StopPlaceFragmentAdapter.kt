package app.graphql.adapter2

import A.A0_2
import types.GraphqlAdapter2

/*
 * StopPlaceFragment adapter
 */

@Suppress("UNCHECKED_CAST")
internal abstract class StopPlaceFragmentAdapter : q3.a_2<StopPlaceFragment> {

    // Never instantiated; reading and writing go through these static members.
    companion object {
        /**
         * Index order is the contract with fromJson: 0 id, 1 name, 2 description, 3 latitude, 4
         * longitude, 5 transportMode, 6 tariffZones, 7 parent.
         */
        @JvmField
        val RESPONSE_NAMES: List<String> = listOf(
            "id", "name", "description", "latitude", "longitude", "transportMode", "tariffZones", "parent"
        )

        @JvmStatic
        fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): StopPlaceFragment {
            var id: String? = null
            var name: String? = null
            var description: String? = null
            var latitude: Double? = null
            var longitude: Double? = null
            var transportMode: List<TransportMode?>? = null
            var tariffZones: List<app.graphql.adapter2.TariffZone?>? = null
            var parent: Parent2? = null

            loop@ while (true) {
                when (reader.g0(RESPONSE_NAMES)) {
                    0 -> id = q3.c_2.a.c(reader, customScalarAdapters)
                    1 -> name = q3.c_2.a.c(reader, customScalarAdapters)
                    2 -> description = q3.c_2.e.c(reader, customScalarAdapters)
                    3 -> latitude = q3.c_2.f.c(reader, customScalarAdapters)
                    4 -> longitude = q3.c_2.f.c(reader, customScalarAdapters)
                    // transportMode may be null as a whole and may contain null entries, so it is
                    // nullable at both levels.
                    5 -> transportMode = q3.c_2.b(q3.c_2.a(q3.c_2.b(GraphqlAdapter2.TransportModeAdapter1))).c(reader, customScalarAdapters)
                    // tariffZones is a required list with nullable entries. Each entry is read
                    // with the true flag that TariffZoneAdapter's rewinding read goes with.
                    6 -> tariffZones = q3.c_2.a(q3.c_2.b(A0_2(8, TariffZoneAdapter, true))).c(reader, customScalarAdapters)
                    7 -> parent = q3.c_2.b(A0_2(8, ParentAdapter2, false)).c(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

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
        fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: StopPlaceFragment) {
            writer.N0("id")
            q3.c_2.a.f(writer, customScalarAdapters, value.id)

            writer.N0("name")
            q3.c_2.a.f(writer, customScalarAdapters, value.name)

            writer.N0("description")
            q3.c_2.e.f(writer, customScalarAdapters, value.description)

            writer.N0("latitude")
            q3.c_2.f.f(writer, customScalarAdapters, value.latitude)

            writer.N0("longitude")
            q3.c_2.f.f(writer, customScalarAdapters, value.longitude)

            writer.N0("transportMode")
            q3.c_2.b(q3.c_2.a(q3.c_2.b(GraphqlAdapter2.TransportModeAdapter1)))
                .f(writer, customScalarAdapters, value.transportMode)

            writer.N0("tariffZones")
            // Uses o like the other required lists, while the nullable fields are written with f.
            q3.c_2.a(q3.c_2.b(A0_2(8, TariffZoneAdapter, true)))
                .o(writer, customScalarAdapters, value.tariffZones)

            writer.N0("parent")
            q3.c_2.b(A0_2(8, ParentAdapter2, false)).f(writer, customScalarAdapters, value.parent)
        }
    }
}
