/*
 * Describes the Apollo trip-planning query. Given a start and end Location, a time and search
 * options, it returns trip patterns whose legs carry aimed and expected times, mode, route points,
 * estimated calls with quay and stop data, and situations. DimenUtils writes the variables from
 * this instance, the document text declares them, and TripAdapter2 decodes the response into
 * TripData, which is imported here as TripsData.
 */
package app.transit.graphql

import app.dimen.DimenUtils
import app.graphql.adapter.TripAdapter2
import app.graphql.type.InputBanned
import app.graphql.type.InputWhiteListed
import app.graphql.type.Location
import app.graphql.type.Modes
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import app.transit.graphql.TripData as TripsData
import com.apollographql.apollo3.api.obj

/**
 * Each Optional separates leaving a variable out from sending null. Only whiteListed defaults to
 * Optional.Absent, so callers must pass every other Optional explicitly, even when it is Absent.
 */
data class TripsQuery(
    val from: Location,
    val to: Location,
    val dateTime: Any,
    val searchWindow: Optional<Int>,
    val arriveBy: Boolean,
    val modes: Optional<Modes?>,
    val minimumTransferTime: Optional<Int?>,
    val banned: Optional<InputBanned?>,
    val whiteListed: Optional<InputWhiteListed?> = Optional.Absent,
    val numTripPatterns: Optional<Int?>,
    val walkSpeed: Optional<Float?>,
    val walkReluctance: Optional<Float?>,
) : Query<TripsData> {
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The whole query is passed to DimenUtils, and the names it writes must match the $ names
        // in document(). dateTime is typed Any here but declared DateTime! there, so this class
        // does not check its form.
        DimenUtils.serializeTripsQueryVariables(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<TripsData> =
        TripAdapter2
            .obj()

    /**
     * Defaults live in the document: if numTripPatterns, walkSpeed or walkReluctance is left
     * Absent, the server uses 8, 1.3 and 4.0, but an explicit null overrides the default.
     * minimumTransferTime is sent as transferSlack, and transferPenalty is fixed at 0. Fragments
     * nest, since estimatedCallWithQuayFragment uses estimatedCallFragment and quayFragment, and
     * serviceJourneyFragment uses lineFragment, so every fragment they reference must be defined
     * in this string.
     */
    override fun document(): String =
        "query trips(\$from: Location!, \$to: Location!, \$dateTime: DateTime!, \$searchWindow: Int, \$arriveBy: Boolean!, \$modes: Modes, \$minimumTransferTime: Int, \$banned: InputBanned, \$whiteListed: InputWhiteListed, \$numTripPatterns: Int = 8 , \$walkSpeed: Float = 1.3 , \$walkReluctance: Float = 4.0 ) { trip(from: \$from, to: \$to, dateTime: \$dateTime, searchWindow: \$searchWindow, arriveBy: \$arriveBy, modes: \$modes, transferSlack: \$minimumTransferTime, banned: \$banned, whiteListed: \$whiteListed, numTripPatterns: \$numTripPatterns, walkReluctance: \$walkReluctance, walkSpeed: \$walkSpeed, transferPenalty: 0) { tripPatterns { expectedStartTime expectedEndTime duration legs { aimedStartTime expectedStartTime aimedEndTime expectedEndTime mode transportSubmode realtime distance serviceJourney { __typename ...serviceJourneyFragment } pointsOnLink { points } fromEstimatedCall { __typename ...estimatedCallWithQuayFragment } toEstimatedCall { __typename ...estimatedCallWithQuayFragment } intermediateEstimatedCalls { __typename ...estimatedCallWithQuayFragment } situations { __typename ...situationFragment } } } } }  fragment multilingualStringFragment on MultilingualString { value language }  fragment situationFragment on PtSituationElement { id situationNumber summary { __typename ...multilingualStringFragment } description { __typename ...multilingualStringFragment } advice { __typename ...multilingualStringFragment } lines { id publicCode transportMode } quays { id name stopPlace { id name parent { id name } } } stopPlaces { id name } validityPeriod { startTime endTime } infoLinks { uri label } }  fragment lineFragment on Line { id publicCode transportMode presentation { colour textColour } notices { id text publicCode } authority { id name } situations { __typename ...situationFragment } }  fragment serviceJourneyFragment on ServiceJourney { id privateCode line { __typename ...lineFragment } situations { __typename ...situationFragment } wheelchairAccessible notices { id text publicCode } }  fragment estimatedCallFragment on EstimatedCall { quay { id } aimedArrivalTime expectedArrivalTime actualArrivalTime aimedDepartureTime expectedDepartureTime actualDepartureTime realtime forBoarding forAlighting cancellation date destinationDisplay { frontText } situations { __typename ...situationFragment } notices { id text publicCode } }  fragment tariffZoneFragment on TariffZone { id name }  fragment quayFragment on Quay { id name latitude longitude description publicCode wheelchairAccessible stopPlace { id description transportMode tariffZones { __typename ...tariffZoneFragment } parent { id description } } }  fragment estimatedCallWithQuayFragment on EstimatedCall { __typename ...estimatedCallFragment quay { __typename ...quayFragment } }"

    override fun id(): String =
        "4b78b3d0480deb1c45fea3e59b2948e5d9bac2ce0c9bf87808e2db4e45adff98"

    override fun name(): String =
        "trips"

    /**
     * Shares QueryRoot.field with the other queries in this package.
     */
    override fun rootField(): CompiledField = QueryRoot.field
}
