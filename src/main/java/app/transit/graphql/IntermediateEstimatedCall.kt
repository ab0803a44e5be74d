/*
 * Has the same shape as FromEstimatedCall: a __typename string beside the
 * EstimatedCallWithQuayFragment it carries.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

data class IntermediateEstimatedCall(
	internal val __typename: String,
	internal val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment
)
