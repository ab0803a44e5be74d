/*
 * Converts one trip leg JSON object to a Leg and back. The start and end times stay as untyped
 * values through AnyAdapter. The mode string is matched to a Mode constant, and pointsOnLink is
 * parsed as a nested, nullable object by PointsAdapter. All fields except pointsOnLink are
 * required.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.PointsOnLink
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery.Leg
import no.calvadex.mobile.reise.graphql.type.Mode
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.NullableAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for SingleModeTripQuery.Leg
object LegAdapter : Adapter<Leg> {
    val responseNames = listOf("aimedStartTime", "aimedEndTime", "mode", "distance", "pointsOnLink")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Leg {
        var aimedStartTime: Any? = null
        var aimedEndTime: Any? = null
        var mode: Mode? = null
        var distance: Double? = null
        var pointsOnLink: PointsOnLink? = null

        // The label makes the else branch exit the while loop itself, not just the when.
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                0 -> aimedStartTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                1 -> aimedEndTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                2 -> {
                    // A JSON null for mode throws here, because nextString() is asserted non-null.
                    val rawMode = reader.nextString()!!
                    // Mode.values() is scanned linearly for a matching rawValue. A string with no
                    // match, such as "hovercraft", gives null, which becomes Mode.UNKNOWN__.
                    val value = Mode.values().find { it.rawValue == rawMode }
                    mode = value ?: Mode.UNKNOWN__
                }
                3 -> distance = DoubleAdapter.fromJson(reader, customScalarAdapters)
                4 -> pointsOnLink = NullableAdapter(ObjectAdapter(PointsAdapter, false)).fromJson(reader, customScalarAdapters) as PointsOnLink?
                else -> break@loop
            }
        }

        // A leg missing aimedStartTime, aimedEndTime, mode or distance throws a
        // NullPointerException. Only pointsOnLink may be absent.
        return Leg(aimedStartTime!!, aimedEndTime!!, mode!!, distance!!, pointsOnLink)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Leg) {
        writer.name("aimedStartTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.aimedStartTime)

        writer.name("aimedEndTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.aimedEndTime)

        writer.name("mode")
        // The unmatched string read in fromJson is not kept. A leg read as UNKNOWN__ is therefore
        // written back with UNKNOWN__'s rawValue, not the original text.
        writer.value(value.mode.rawValue)

        writer.name("distance")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.distance)

        writer.name("pointsOnLink")
        NullableAdapter(ObjectAdapter(PointsAdapter, false)).toJson(writer, customScalarAdapters, value.pointsOnLink)
    }
}
