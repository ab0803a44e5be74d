/*
 * Reads a TariffZone in two passes over the same JSON object. The first pass takes only
 * __typename. After a rewind, TariffZoneFragmentAdapter reads the full object again for the
 * fragment. Writing mirrors this by putting __typename and the fragment's fields side by side in
 * one object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("UNCHECKED_CAST")
internal object TariffZoneAdapter : Adapter<app.graphql.adapter2.TariffZone> {
    val RESPONSE_NAMES: List<kotlin.String> = listOf("__typename")

    override fun fromJson(
        reader: com.apollographql.apollo3.api.json.JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): app.graphql.adapter2.TariffZone {
        var typename: kotlin.String? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // rewind restarts at the object's first key. It relies on the buffered ObjectAdapter that
        // StopPlaceFragmentAdapter wraps around this adapter.
        reader.rewind()
        val tariffZoneFragment = TariffZoneFragmentAdapter.readTariffZone(reader, customScalarAdapters)

        // A zone without __typename leaves typename null, and !! throws NullPointerException.
        return app.graphql.adapter2.TariffZone(
            typename = typename!!,
            tariffZoneFragment = tariffZoneFragment
        )
    }

    override fun toJson(
        writer: com.apollographql.apollo3.api.json.JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: app.graphql.adapter2.TariffZone
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)

        // The fragment's fields are added to the same object right after __typename, not nested
        // under a key of their own.
        TariffZoneFragmentAdapter.writeTariffZone(writer, customScalarAdapters, value.tariffZoneFragment)
    }
}
