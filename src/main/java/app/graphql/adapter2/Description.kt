package app.graphql.adapter2

/**
 * A typed wrapper around a multilingual string fragment.
 */
data class Description(
    val __typename: String,
    val multilingualStringFragment: MultilingualStringFragment
)
