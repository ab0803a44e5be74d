package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.Presentation
import app.graphql.adapter2.SituationWithFragment
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Contains fields pertaining to LineFragment
 * @property id id [ID]
 * @property publicCode publicCode [String]
 * @property transportMode transportMode [TransportMode]
 * @property presentation presentation [Presentation]
 * @property notices notices [List]
 * @property authority authority [Authority]
 * @property situations situations [List]
 */
data class LineFragment(
    val id: String,
    val publicCode: String?,
    val transportMode: TransportMode?,
    val presentation: Presentation?,
    val notices: List<Notice>,
    val authority: Authority?,
    val situations: List<SituationWithFragment>
) {
    /**
     * Only id is required; text and publicCode may be null.
     */
    data class Notice(
        val id: String,
        val text: String?,
        val publicCode: String?
    )

    /**
     * Both fields are required.
     */
    data class Authority(
        val id: String,
        val name: String
    )
}
