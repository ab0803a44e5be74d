package app.graphql.adapter2

import no.calvadex.mobile.reise.graphql.fragment.MultilingualStringFragment

/**
 * A typed wrapper around a multilingual string fragment.
 */
data class Summary(
    val __typename: String,
    val multilingualStringFragment: MultilingualStringFragment
) {
    /** The GraphQL type name, as [__typename]. */
    val typename: String
        get() = __typename
}
