package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.StopPlaceFragment

/**
 * quays and its entries may both be null.
 */
data class StopPlaceWithQuaysWithDeparturesFragment(
    val __typename: String,
    val quays: List<Quay?>?,
    val stopPlaceFragment: StopPlaceFragment
)
