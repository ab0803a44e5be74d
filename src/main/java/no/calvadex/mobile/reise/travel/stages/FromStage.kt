package no.calvadex.mobile.reise.travel.stages

import lines.LineColours
import no.calvadex.mobile.reise.model.entur.EstimatedCall
import no.calvadex.mobile.reise.model.entur.ServiceJourney

data class FromStage(val call: EstimatedCall,
                     val serviceJourney: ServiceJourney,
                     val situations: List<*>,
                     val lineColors: LineColours,
                     val notices: List<*>) : StageItem() {

    /**
     * Written by hand; the situation and notice lists are untyped, so their elements print through
     * their own toString.
     */
    override fun toString(): String =
        "From(call=$call, serviceJourney=$serviceJourney, situations=$situations, lineColors=$lineColors, notices=$notices)"
}
