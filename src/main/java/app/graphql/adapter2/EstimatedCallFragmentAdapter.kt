/*
 * Converts an EstimatedCallFragment to and from Apollo JSON, one field at a time.
 * readEstimatedCall matches each incoming name against RESPONSE_NAMES and hands the value to the
 * matching Apollo scalar adapter or local adapter, then checks the required fields when it builds
 * the fragment. writeEstimatedCall emits the same fifteen names in the same order. Nested values
 * go through other adapters: QuayIdAdapter for the quay, FrontTextAdapter for the destination
 * display, SituationWithFragmentAdapter for situations and EstimatedCallNoticeAdapter for notices.
 */
package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallFragment
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallNoticeAdapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EstimatedCallFragmentAdapter {
    /**
     * Positions matter: the when branches in readEstimatedCall use the index that selectName
     * returns, so "date" at index 11 lands in branch 11. Adding or reordering names means
     * renumbering the branches to match.
     */
    val RESPONSE_NAMES = listOf(
        "quay",
        "aimedArrivalTime",
        "expectedArrivalTime",
        "actualArrivalTime",
        "aimedDepartureTime",
        "expectedDepartureTime",
        "actualDepartureTime",
        "realtime",
        "forBoarding",
        "forAlighting",
        "cancellation",
        "date",
        "destinationDisplay",
        "situations",
        "notices"
    )

    /**
     * Expects the reader to be already inside the call's JSON object, and leaves it there, because
     * it neither opens nor closes the object; this is what lets
     * EstimatedCallWithQuayFragmentAdapter call it after rewinding. Fields may arrive in any
     * order, since each one is stored by name into its own local.
     */
    fun readEstimatedCall(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): EstimatedCallFragment {
        // Each local stays null until its field is read; the required ones are checked after the
        // loop.
        var quay: QuayId? = null
        var aimedArrivalTime: Any? = null
        var expectedArrivalTime: Any? = null
        var actualArrivalTime: Any? = null
        var aimedDepartureTime: Any? = null
        var expectedDepartureTime: Any? = null
        var actualDepartureTime: Any? = null
        var realtime: Boolean? = null
        var forBoarding: Boolean? = null
        var forAlighting: Boolean? = null
        var cancellation: Boolean? = null
        var date: Any? = null
        var destinationDisplay: DestinationDisplay? = null
        var situations: List<SituationWithFragment>? = null
        var notices: List<EstimatedCallFragment.Notice>? = null

        // selectName gives the index of the next field in RESPONSE_NAMES; any other result,
        // including the end of the object, leaves the loop.
        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() opens and closes the nested quay object around QuayIdAdapter, which only
                // reads the names inside it.
                0 -> quay = QuayIdAdapter.obj().fromJson(reader, customScalarAdapters)
                1 -> aimedArrivalTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                2 -> expectedArrivalTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                // The actual times use the nullable adapter because they are optional, unlike the
                // aimed and expected times, which are unwrapped with !! below.
                3 -> actualArrivalTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                4 -> aimedDepartureTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                5 -> expectedDepartureTime = AnyAdapter.fromJson(reader, customScalarAdapters)
                6 -> actualDepartureTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                7 -> realtime = BooleanAdapter.fromJson(reader, customScalarAdapters)
                8 -> forBoarding = BooleanAdapter.fromJson(reader, customScalarAdapters)
                9 -> forAlighting = BooleanAdapter.fromJson(reader, customScalarAdapters)
                10 -> cancellation = BooleanAdapter.fromJson(reader, customScalarAdapters)
                11 -> date = AnyAdapter.fromJson(reader, customScalarAdapters)
                // nullable() turns a JSON null into a null destinationDisplay without calling
                // FrontTextAdapter.
                12 -> destinationDisplay =
                    FrontTextAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                // obj(true) buffers each situation, so SituationWithFragmentAdapter can rewind
                // over it and read it a second time as a SituationFragment.
                13 -> situations =
                    SituationWithFragmentAdapter.obj(true).list().fromJson(reader, customScalarAdapters)

                14 -> notices = EstimatedCallNoticeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Every !! here and in the constructor call throws NullPointerException when the response
        // left out that required field; only the actual times and destinationDisplay may stay
        // null.
        val realtime1 = realtime!!
        val forBoarding1 = forBoarding!!
        val forAlighting1 = forAlighting!!
        val cancellation1 = cancellation!!
        val date1 = date!!

        return EstimatedCallFragment(
            quay = quay!!,
            aimedArrivalTime = aimedArrivalTime!!,
            expectedArrivalTime = expectedArrivalTime!!,
            actualArrivalTime = actualArrivalTime,
            aimedDepartureTime = aimedDepartureTime!!,
            expectedDepartureTime = expectedDepartureTime!!,
            actualDepartureTime = actualDepartureTime,
            realtime = realtime1,
            forBoarding = forBoarding1,
            forAlighting = forAlighting1,
            cancellation = cancellation1,
            date = date1,
            destinationDisplay = destinationDisplay,
            situations = situations!!,
            notices = notices!!,
        )
    }

    /**
     * Writes into an object the caller has already begun, using the same names in the same order
     * as RESPONSE_NAMES. Nullable values go to nullable adapters, so every name is followed by a
     * value, even when that value is null.
     */
    fun writeEstimatedCall(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EstimatedCallFragment,
    ) {
        writer.name("quay")
        QuayIdAdapter.obj().toJson(writer, customScalarAdapters, value.quay)
        writer.name("aimedArrivalTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.aimedArrivalTime)
        writer.name("expectedArrivalTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.expectedArrivalTime)
        writer.name("actualArrivalTime")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.actualArrivalTime)
        writer.name("aimedDepartureTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.aimedDepartureTime)
        writer.name("expectedDepartureTime")
        AnyAdapter.toJson(writer, customScalarAdapters, value.expectedDepartureTime)
        writer.name("actualDepartureTime")
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.actualDepartureTime)
        writer.name("realtime")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.realtime)
        writer.name("forBoarding")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.forBoarding)
        writer.name("forAlighting")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.forAlighting)
        writer.name("cancellation")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.cancellation)
        writer.name("date")
        AnyAdapter.toJson(writer, customScalarAdapters, value.date)
        writer.name("destinationDisplay")
        FrontTextAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.destinationDisplay)
        writer.name("situations")
        SituationWithFragmentAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.situations)
        writer.name("notices")
        EstimatedCallNoticeAdapter.obj().list().toJson(writer, customScalarAdapters, value.notices)

    }
}
