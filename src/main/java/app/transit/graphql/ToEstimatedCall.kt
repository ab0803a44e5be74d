/*
 * Holds another estimated call, shaped like FromEstimatedCall: a __typename and its
 * EstimatedCallWithQuayFragment.
 */
package app.transit.graphql

import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallWithQuayFragment

data class ToEstimatedCall(
	internal val __typename: String,
	internal val estimatedCallWithQuayFragment: EstimatedCallWithQuayFragment
)
