package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.MultilingualStringFragment

/**
 * A typed wrapper around a multilingual string fragment.
 */
data class Summary(
    val __typename: String,
    val multilingualStringFragment: MultilingualStringFragment
)
