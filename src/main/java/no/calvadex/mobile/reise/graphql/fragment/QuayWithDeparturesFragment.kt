package no.calvadex.mobile.reise.graphql.fragment

/**
 * Contains fields pertaining to QuayWithDeparturesFragment: the departures from one quay.
 * @property estimatedCalls estimatedCalls [List]
 */
data class QuayWithDeparturesFragment(
    val estimatedCalls: List<EstimatedCall>
) {
    /**
     * One departure: the service journey it belongs to and the call's own fields.
     */
    data class EstimatedCall(
        val __typename: String,
        val serviceJourney: ServiceJourney,
        val estimatedCallFragment: EstimatedCallFragment
    )

    /**
     * The service journey of a departure, by id.
     */
    data class ServiceJourney(
        val id: String
    )
}
