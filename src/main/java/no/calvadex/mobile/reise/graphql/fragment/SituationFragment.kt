package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.Advice
import app.graphql.adapter2.Description
import app.graphql.adapter2.InfoLink2 as InfoLink
import app.graphql.adapter2.NamedStopPlace as StopPlace
import app.graphql.adapter2.StopPlace2
import app.graphql.adapter2.Summary
import app.graphql.adapter2.ValidityPeriod2 as ValidityPeriod
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Contains fields pertaining to SituationFragment
 * @property id id [ID]
 * @property situationNumber situationNumber [String]
 * @property summary summary [List]
 * @property description description [List]
 * @property advice advice [List]
 * @property lines lines [List]
 * @property quays quays [List]
 * @property stopPlaces stopPlaces [List]
 * @property validityPeriod validityPeriod [ValidityPeriod]
 * @property infoLinks infoLinks [List]
 */
data class SituationFragment(
    val id: String,
    val situationNumber: String?,
    val summary: List<Summary>,
    val description: List<Description>,
    val advice: List<Advice>,
    val lines: List<Line?>,
    val quays: List<Quay>,
    val stopPlaces: List<StopPlace>,
    val validityPeriod: ValidityPeriod?,
    val infoLinks: List<InfoLink>?
) {
    /**
     * A quay's id and name are always present; stopPlace may be null.
     */
    data class Quay(
        val id: String,
        val name: String,
        val stopPlace: StopPlace2?
    )

    /**
     * Only id is required; publicCode and transportMode may be null.
     */
    data class Line(
        val id: String,
        val publicCode: String?,
        val transportMode: TransportMode?
    )

    /** A situation as a quay query selects it: the type name and the situation fragment. */
    data class Situation(
        val typename: String,
        val situationFragment: SituationFragment
    )
}
