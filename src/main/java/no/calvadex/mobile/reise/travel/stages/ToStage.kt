/*
 * Stage item holding an estimated call and line colours, labelled To by toString.
 */
package no.calvadex.mobile.reise.travel.stages

import lines.LineColours
import no.calvadex.mobile.reise.model.entur.EstimatedCall

data class ToStage(
    val call: EstimatedCall,
    val lineColors: LineColours
) : StageItem() {

    override fun toString(): String = "To(call=$call, lineColors=$lineColors)"
}
