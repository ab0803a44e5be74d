package app.graphql.adapter2

/**
 * A typed wrapper around a multilingual string fragment.
 */
data class Summary(
    val __typename: String,
    val multilingualStringFragment: MultilingualStringFragment
)
