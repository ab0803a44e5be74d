package app.graphql.adapter2

@Suppress("UNCHECKED_CAST")
internal object TariffZoneAdapter : q3.a_2<app.graphql.adapter2.TariffZone> {
    val RESPONSE_NAMES: List<kotlin.String> = listOf("__typename")

    /**
     * Reads __typename, then rewinds the reader so TariffZoneFragmentAdapter parses the full
     * object from its start.
     */
    override fun c(
        reader: com.apollographql.apollo3.api.json.JsonReader,
        customScalarAdapters: q3.j
    ): app.graphql.adapter2.TariffZone {
        var typename: kotlin.String? = null

        loop@while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> typename = q3.c_2.a.c(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Needed because the loop has already consumed fields. Skipping the rewind would hide them
        // from the fragment read.
        reader.j0()
        val tariffZoneFragment = TariffZoneFragmentAdapter.readTariffZone(reader, customScalarAdapters)

        return app.graphql.adapter2.TariffZone(
            typename = typename!!,
            tariffZoneFragment = tariffZoneFragment
        )
    }

    override fun f(
        writer: com.apollographql.apollo3.api.json.JsonWriter,
        customScalarAdapters: q3.j,
        value: app.graphql.adapter2.TariffZone
    ) {
        // The fragment's fields are appended to the same object after __typename, which matches
        // the flat shape the reader expects.
        writer.N0("__typename")
        q3.c_2.a.f(writer, customScalarAdapters, value.typename)

        TariffZoneFragmentAdapter.writeTariffZone(writer, customScalarAdapters, value.tariffZoneFragment)
    }
}
