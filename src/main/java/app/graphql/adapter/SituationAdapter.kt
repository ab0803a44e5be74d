package app.graphql.adapter

import A.A0_2

import app.transit.graphql.SituationData
import app.transit.graphql.Situation

// Adapter for SituationData
object SituationAdapter : q3.a_2<SituationData> {
    val responseNames = listOf("situation")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): SituationData {
        var situation: Situation? = null

        while (reader.g0(responseNames) == 0) {
            // The situation object itself may be null; the inner adapter is built with true as its
            // third argument, unlike the list adapters.
            situation = q3.c_2.b(A0_2(8, SituationWrapperAdapter, true)).c(reader, customScalarAdapters) as Situation?
        }

        // A missing situation field leaves situation null rather than failing.
        return SituationData(situation)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: SituationData) {
        writer.N0("situation")
        q3.c_2.b(A0_2(8, SituationWrapperAdapter, true)).f(writer, customScalarAdapters, value.situation)
    }
}
