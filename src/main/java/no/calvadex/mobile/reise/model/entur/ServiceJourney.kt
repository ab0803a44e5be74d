package no.calvadex.mobile.reise.model.entur

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.reise.graphql.fragment.QuayWithDeparturesFragment
import no.calvadex.mobile.reise.graphql.fragment.ServiceJourneyFragment
import no.calvadex.mobile.reise.model.Capacity
import no.calvadex.mobile.reise.model.CapacityQuality
import situation.filterSituations

/**
 * Capacity data is not filled in by either secondary constructor, so it stays null unless it is
 * passed in directly.
 */
@Parcelize
data class ServiceJourney(
    val id: String,
    val line: Line,
    val situations: List<Situation>,
    val notices: List<Notice>,
    val capacity: Capacity? = null,
    val capacityQuality: CapacityQuality? = null,
) : Parcelable {
    /**
     * Situations are first mapped from the fragment, then passed through distinct() and
     * filterSituations before they are stored, while notices are mapped one for one.
     */
    constructor(apollo: ServiceJourneyFragment) : this(
        id = apollo.id,
        line = Line(apollo.line.lineFragment),
        situations =
            filterSituations(
                (apollo.situations.map { Situation(it.situationFragment) }).distinct(),
                null,
                null,
            ),
        notices = apollo.notices.map { Notice(it) },
    )

    // Building a journey from this fragment always fails.
    constructor(serviceJourneyInfo: QuayWithDeparturesFragment.ServiceJourney) : this(
        throw NullPointerException(),
        throw NullPointerException(),
        throw NullPointerException(),
        throw NullPointerException(),
    )
}
