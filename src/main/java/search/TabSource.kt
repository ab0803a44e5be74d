package search

import app.products.ProductTemplateDef
import app.ticket2.TicketModel

/**
 * What a route card tab restored from its saved JSON takes from the card it is restored into: the
 * ticket action the tab searches for ([tabEntity]) and the action's search settings, the product
 * template that tells its zone type and valid area ([searchSettings]).
 */
interface TabSource {
    val tabEntity: TicketModel

    fun searchSettings(): ProductTemplateDef?
}
