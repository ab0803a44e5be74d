package tabs

import app.location.model.AbstractPickedLocation
import app.products.ProductTemplateDef
import app.routecard.SourceTab
import app.ticket2.TicketModel
import places.ViaPlace
import ticketmachine.model.DistanceResult

/**
 * One route card tab: which tab ([type]), the ticket action it searches for ([action]), the picked
 * locations, whether a distance search for them is under way ([searching]), the action's product
 * template ([searchSettings]) and the distance result found for the locations ([result]). A tab
 * restored from its saved JSON has no search running and no result yet.
 */
data class SearchTab(
    override val type: SourceTab,
    val action: TicketModel,
    override val from: AbstractPickedLocation?,
    override val to: AbstractPickedLocation?,
    override val via: ViaPlace?,
    val searching: Boolean,
    val searchSettings: ProductTemplateDef?,
    val result: DistanceResult?
) : TabState
