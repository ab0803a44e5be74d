/*
 * A notice model that @Parcelize makes parcelable, with one constructor for each GraphQL fragment
 * notice type. Missing text or public code either becomes an empty string or throws, depending on
 * the source fragment.
 */
package no.calvadex.mobile.reise.model.entur

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.reise.graphql.fragment.EstimatedCallFragment
import no.calvadex.mobile.reise.graphql.fragment.LineFragment
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment

/**
 * Model for avvik
 */
@Parcelize
data class Notice(val id: String, val text: String, val publicCode: String) : Parcelable, DeviationInterface {
    /**
     * Unlike the other two constructors, this one throws NullPointerException if text or
     * publicCode is null.
     */
    constructor(apollo: LineFragment.Notice) : this(
        apollo.id,
        apollo.text!!,
        apollo.publicCode!!
    )
    constructor(apollo: ServiceJourneyFragment.Notice) : this(
        apollo.id,
        apollo.text ?: "",
        apollo.publicCode ?: ""
    )
    constructor(apollo: EstimatedCallFragment.Notice) : this(
        apollo.id,
        apollo.text ?: "",
        apollo.publicCode ?: ""
    )
}
