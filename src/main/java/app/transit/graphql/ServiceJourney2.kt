/*
 * Holds a service journey as its GraphQL __typename plus ServiceJourneyFragment; toString reports
 * the class name as ServiceJourney rather than ServiceJourney2.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment

data class ServiceJourney2(
	internal val __typename: String,
	internal val serviceJourneyFragment: ServiceJourneyFragment
) {
	override fun toString() = "ServiceJourney(__typename=$__typename, serviceJourneyFragment=$serviceJourneyFragment)"
}
