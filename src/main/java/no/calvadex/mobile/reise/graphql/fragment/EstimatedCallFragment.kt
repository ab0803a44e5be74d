package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.DestinationDisplay
import app.graphql.adapter2.QuayId
import app.graphql.adapter2.SituationWithFragment

/**
 * Contains fields pertaining to EstimatedCallFragment
 * @property quay quay [QuayId]
 * @property aimedArrivalTime aimedArrivalTime [DateTime]
 * @property expectedArrivalTime expectedArrivalTime [DateTime]
 * @property actualArrivalTime actualArrivalTime [DateTime]
 * @property aimedDepartureTime aimedDepartureTime [DateTime]
 * @property expectedDepartureTime expectedDepartureTime [DateTime]
 * @property actualDepartureTime actualDepartureTime [DateTime]
 * @property realtime realtime [Boolean]
 * @property forBoarding forBoarding [Boolean]
 * @property forAlighting forAlighting [Boolean]
 * @property cancellation cancellation [Boolean]
 * @property date date [Date]
 * @property destinationDisplay destinationDisplay [DestinationDisplay]
 * @property situations situations [List]
 * @property notices notices [List]
 */
data class EstimatedCallFragment(
    val quay: QuayId,
    val aimedArrivalTime: Any,
    val expectedArrivalTime: Any,
    val actualArrivalTime: Any?,
    val aimedDepartureTime: Any,
    val expectedDepartureTime: Any,
    val actualDepartureTime: Any?,
    val realtime: Boolean,
    val forBoarding: Boolean,
    val forAlighting: Boolean,
    val cancellation: Boolean,
    val date: Any,
    val destinationDisplay: DestinationDisplay?,
    val situations: List<SituationWithFragment>,
    val notices: List<Notice>
) {
    /**
     * Only id is required; text and publicCode may be null.
     */
    data class Notice(
        val id: String,
        val text: String?,
        val publicCode: String?
    )
}
