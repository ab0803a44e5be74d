package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.TariffZoneFragment
import q3.CustomScalarAdapters
import q3.NullableStringAdapter
import q3.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes TariffZoneFragment, with a required "id" and an optional "name".
 */
object TariffZoneFragmentAdapter {
    val RESPONSE_NAMES = listOf("id", "name")
    fun readTariffZone(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): TariffZoneFragment {
        var id: String? = null
        var name: String? = null

        // The loop stops at the first name outside RESPONSE_NAMES, as selectName returns a value
        // other than 0 or 1.
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // A missing "id" throws here, while a missing "name" stays null.
        return TariffZoneFragment(id!!, name)
    }
    fun writeTariffZone(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: TariffZoneFragment,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
