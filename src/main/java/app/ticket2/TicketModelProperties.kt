package app.ticket2

/**
 * The part of [TicketModel] that its Kotlin implementations give as properties: the product's
 * name and the route card's stop-tab and destination-filter switches.
 */
interface TicketModelProperties {
    val name: String
    val isDisplayStopsTabInRouteCard: Boolean
    val isFilterDestinations: Boolean
}
