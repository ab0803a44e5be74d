package app.graphql.adapter

import A.A0_2

import app.transit.graphql.PointsOnLink
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery.Leg
import no.calvadex.mobile.reise.graphql.type.Mode

// Adapter for SingleModeTripQuery.Leg
object LegAdapter : q3.a_2<Leg> {
    val responseNames = listOf("aimedStartTime", "aimedEndTime", "mode", "distance", "pointsOnLink")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Leg {
        var aimedStartTime: Any? = null
        var aimedEndTime: Any? = null
        var mode: Mode? = null
        var distance: Double? = null
        var pointsOnLink: PointsOnLink? = null

        loop@ while (true) {
            when (reader.g0(responseNames)) {
                0 -> aimedStartTime = q3.c_2.d.c(reader, customScalarAdapters)
                1 -> aimedEndTime = q3.c_2.d.c(reader, customScalarAdapters)
                // Any mode string not among the known raw values maps to Mode.UNKNOWN__ instead of
                // failing; a null string throws.
                2 -> {
                    val rawMode = reader.o()!!
                    val value = Mode.values().find { it.rawValue == rawMode }
                    mode = value ?: Mode.UNKNOWN__
                }
                3 -> distance = q3.c_2.b.c(reader, customScalarAdapters)
                4 -> pointsOnLink = q3.c_2.b(A0_2(8, PointsAdapter, false)).c(reader, customScalarAdapters) as PointsOnLink?
                else -> break@loop
            }
        }

        // Start time, end time, mode and distance are required; only pointsOnLink may be missing.
        return Leg(aimedStartTime!!, aimedEndTime!!, mode!!, distance!!, pointsOnLink)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Leg) {
        writer.N0("aimedStartTime")
        q3.c_2.d.f(writer, customScalarAdapters, value.aimedStartTime)

        writer.N0("aimedEndTime")
        q3.c_2.d.f(writer, customScalarAdapters, value.aimedEndTime)

        writer.N0("mode")
        // Writes the raw string, so a Mode.UNKNOWN__ value is written as its own raw value rather
        // than the string originally read.
        writer.S(value.mode.rawValue)

        writer.N0("distance")
        q3.c_2.b.f(writer, customScalarAdapters, value.distance)

        writer.N0("pointsOnLink")
        q3.c_2.b(A0_2(8, PointsAdapter, false)).f(writer, customScalarAdapters, value.pointsOnLink)
    }
}
