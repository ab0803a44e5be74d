package app.graphql.adapter2

/*
 * Adapter for ValidityPeriod (startTime/endTime).
 */

@Suppress("UNCHECKED_CAST")
internal object ValidityPeriodAdapter : q3.a_2<ValidityPeriod> {
    val RESPONSE_NAMES: List<String> = listOf("startTime", "endTime")

    /**
     * Both times are optional and kept untyped, because they pass through the any-value adapter. A
     * missing time stays null.
     */
    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): ValidityPeriod {
        var start: Any? = null
        var end: Any? = null
        loop@ while (true) {
            when (reader.g0(RESPONSE_NAMES)) {
                0 -> start = q3.c_2.i.c(reader, customScalarAdapters)
                1 -> end = q3.c_2.i.c(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return ValidityPeriod(start = start, end = end)
    }

    /**
     * Always writes both keys, emitting null for an absent time.
     */
    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: ValidityPeriod) {
        writer.N0("startTime"); q3.c_2.i.f(writer, customScalarAdapters, value.start)
        writer.N0("endTime"); q3.c_2.i.f(writer, customScalarAdapters, value.end)
    }
}
