/*
 * Holds one estimated call as a GraphQL __typename plus its EstimatedCallWithQuayFragment data.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

data class FromEstimatedCall(
	internal val __typename: String,
	internal val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment
)
