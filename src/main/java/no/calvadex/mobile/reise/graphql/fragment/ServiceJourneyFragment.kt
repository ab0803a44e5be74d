package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.SituationWithFragment
import graphqltype.WheelchairAccessibility

/**
 * Contains fields pertaining to ServiceJourneyFragment
 * @property id id [ID]
 * @property privateCode privateCode [String]
 * @property line line [Line]
 * @property situations situations [List]
 * @property notices notices [List]
 */
data class ServiceJourneyFragment(
    val id: String,
    val privateCode: String?,
    val line: Line,
    val situations: List<SituationWithFragment>,
    val wheelchairAccessible: WheelchairAccessibility?,
    val notices: List<Notice>
) {
    /**
     * Pairs __typename with the line fragment parsed from the same object.
     */
    data class Line(
        val __typename: String,
        val lineFragment: LineFragment
    )

    /**
     * Only id is required; text and publicCode may be null.
     */
    data class Notice(
        val id: String,
        val text: String?,
        val publicCode: String?
    )
}
