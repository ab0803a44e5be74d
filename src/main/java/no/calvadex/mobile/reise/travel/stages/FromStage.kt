/*
 * Stage item pairing an estimated call with its service journey, the situations and notices
 * attached to it, and the line colours. Its toString lists all five fields under the label From.
 */
package no.calvadex.mobile.reise.travel.stages

import lines.LineColours
import no.calvadex.mobile.reise.model.entur.EstimatedCall
import no.calvadex.mobile.reise.model.entur.Notice
import no.calvadex.mobile.reise.model.entur.ServiceJourney
import no.calvadex.mobile.reise.model.entur.Situation

data class FromStage(val call: EstimatedCall,
                     val serviceJourney: ServiceJourney,
                     val situations: List<Situation>,
                     val lineColors: LineColours,
                     val notices: List<Notice>) : StageItem() {

    /**
     * Written by hand; the situations and notices print through their own toString.
     */
    override fun toString(): String =
        "From(call=$call, serviceJourney=$serviceJourney, situations=$situations, lineColors=$lineColors, notices=$notices)"
}
