/*
 * Maps one leg object of the trips query between JSON and Leg. fromJson walks the fields with
 * selectName over RESPONSE_NAMES, sends each index to a scalar, enum or nested-object adapter, and
 * holds the values in local variables until the object ends. It then builds Leg, asserting that
 * the required fields were seen. toJson writes every field in RESPONSE_NAMES order, including
 * nulls for the optional ones. Nested adapters that parse fragments are wrapped with obj(true)
 * because they rewind the reader.
 */
package app.graphql.adapter

import app.transit.graphql.FromEstimatedCall
import app.transit.graphql.IntermediateEstimatedCall
import app.transit.graphql.LegPointsOnLink
import app.transit.graphql.ServiceJourney2
import app.transit.graphql.Situation3
import app.transit.graphql.ToEstimatedCall
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import graphql.adapters.GraphqlAdapter
import no.calvadex.mobile.reise.graphql.TripsQuery.Leg
import no.calvadex.mobile.reise.graphql.type.Mode
import no.calvadex.mobile.reise.graphql.type.TransportSubmode

internal object LegAdapter2 : Adapter<Leg> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Leg {
      // The four times are kept as untyped values from AnyAdapter; no date parsing happens in this
      // adapter.
      var aimedStartTime: Any? = null
      var expectedStartTime: Any? = null
      var aimedEndTime: Any? = null
      var expectedEndTime: Any? = null
      var mode: Mode? = null
      var transportSubmode: TransportSubmode? = null
      var realtime: Boolean? = null
      var distance: Double? = null
      var serviceJourney: ServiceJourney2? = null
      var pointsOnLink: LegPointsOnLink? = null
      var fromEstimatedCall: FromEstimatedCall? = null
      var toEstimatedCall: ToEstimatedCall? = null
      var intermediateEstimatedCalls: List<IntermediateEstimatedCall>? = null
      var situations: List<Situation3>? = null
      while (true) {
        // selectName gives the index of the matched name in RESPONSE_NAMES, so the case numbers
        // must follow that list's order. For example, "distance" sits at index 7 and lands in case
        // 7. Reordering the list without renumbering would put values into the wrong variables.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> aimedStartTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> expectedStartTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> aimedEndTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> expectedEndTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          4 -> {
            // Unrecognised raw values map to UNKNOWN__
            val rawValue = reader.nextString()!!
            mode = Mode.values().firstOrNull { it.rawValue == rawValue } ?: Mode.UNKNOWN__
          }
          // transportSubmode is optional: nullable() turns a JSON null into null, and an absent
          // key also leaves it null.
          5 -> transportSubmode =
              GraphqlAdapter.transportSubmodeAdapter.nullable().fromJson(reader, customScalarAdapters)
          6 -> realtime = BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> distance = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers the nested object so ServiceJourneyAdapter can rewind after reading
          // __typename. The same holds for the estimated-call and situation adapters below.
          8 -> serviceJourney = ServiceJourneyAdapter.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // PointsOnLinkAdapter reads its fields in a single pass without rewinding, so plain
          // obj() is used here.
          9 -> pointsOnLink = PointsOnLinkAdapter.obj().nullable().fromJson(reader,
              customScalarAdapters)
          10 -> fromEstimatedCall = FromEstimatedCallAdapter.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          11 -> toEstimatedCall = ToEstimatedCallAdapter.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // The two lists have no nullable() wrapper, so each must be a JSON array. A missing key
          // leaves the variable null, and the assertion in the constructor call then throws.
          12 -> intermediateEstimatedCalls = IntermediateEstimatedCallAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
          13 -> situations = SituationAdapter2.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // The non-null assertions enforce the required fields: an absent time, mode, realtime,
      // distance or list throws NullPointerException. The five optional fields are
      // transportSubmode, serviceJourney, pointsOnLink, fromEstimatedCall and toEstimatedCall, and
      // these may stay null.
      return Leg(
        aimedStartTime = aimedStartTime!!,
        expectedStartTime = expectedStartTime!!,
        aimedEndTime = aimedEndTime!!,
        expectedEndTime = expectedEndTime!!,
        mode = mode!!,
        transportSubmode = transportSubmode,
        realtime = realtime!!,
        distance = distance!!,
        serviceJourney = serviceJourney,
        pointsOnLink = pointsOnLink,
        fromEstimatedCall = fromEstimatedCall,
        toEstimatedCall = toEstimatedCall,
        intermediateEstimatedCalls = intermediateEstimatedCalls!!,
        situations = situations!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: Leg
    ) {
      writer.name("aimedStartTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.aimedStartTime)
      writer.name("expectedStartTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.expectedStartTime)
      writer.name("aimedEndTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.aimedEndTime)
      writer.name("expectedEndTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.expectedEndTime)
      writer.name("mode")
      // Writes the enum's raw string, the same value that fromJson matches against.
      writer.value(value.mode.rawValue)
      writer.name("transportSubmode")
      GraphqlAdapter.transportSubmodeAdapter.nullable().toJson(writer, customScalarAdapters, value.transportSubmode)
      writer.name("realtime")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.realtime)
      writer.name("distance")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.distance)
      writer.name("serviceJourney")
      // Optional objects go through nullable(), which writes JSON null when they are absent, so
      // the output always carries all fourteen keys.
      ServiceJourneyAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.serviceJourney)
      writer.name("pointsOnLink")
      PointsOnLinkAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.pointsOnLink)
      writer.name("fromEstimatedCall")
      FromEstimatedCallAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.fromEstimatedCall)
      writer.name("toEstimatedCall")
      ToEstimatedCallAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.toEstimatedCall)
      writer.name("intermediateEstimatedCalls")
      IntermediateEstimatedCallAdapter.obj(true).list().toJson(writer, customScalarAdapters,
          value.intermediateEstimatedCalls)
      writer.name("situations")
      SituationAdapter2.obj(true).list().toJson(writer, customScalarAdapters, value.situations)
    }

    /**
     * The position of each name here defines its case number in fromJson.
     */
    val RESPONSE_NAMES = listOf("aimedStartTime", "expectedStartTime", "aimedEndTime", "expectedEndTime", "mode", "transportSubmode", "realtime", "distance", "serviceJourney", "pointsOnLink", "fromEstimatedCall", "toEstimatedCall", "intermediateEstimatedCalls", "situations")
}
