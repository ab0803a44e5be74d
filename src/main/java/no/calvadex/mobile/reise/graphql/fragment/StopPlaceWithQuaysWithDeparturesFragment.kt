/*
 * Has the same shape as StopPlaceWithQuaysFragment: a type name, the stop place fields and a
 * nullable list of nullable quays.
 */
package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.Quay2
import app.graphql.adapter2.StopPlaceFragment

data class StopPlaceWithQuaysWithDeparturesFragment(
    val __typename: String,
    val quays: List<Quay2?>?,
    val stopPlaceFragment: StopPlaceFragment
)
