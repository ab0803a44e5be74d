package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.QuayWithFragment

/**
 * Contains fields pertaining to EstimatedCallWithQuayFragment: the call's own fields and its quay
 * in full.
 * @property typename __typename [String]
 * @property quay quay [QuayWithFragment]
 * @property estimatedCallFragment the same object read as [EstimatedCallFragment]
 */
data class EstimatedCallWithQuayFragment(
    val typename: String,
    val quay: QuayWithFragment,
    val estimatedCallFragment: EstimatedCallFragment
)
