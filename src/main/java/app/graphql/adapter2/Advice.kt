package app.graphql.adapter2

/**
 * A typed wrapper around a multilingual string fragment.
 */
data class Advice(
    val __typename: String,
    val multilingualStringFragment: MultilingualStringFragment
)
