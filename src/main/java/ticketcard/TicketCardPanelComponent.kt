package ticketcard

/**
 * Marker type of the graph behind the ticket card panel; the panel casts its generated component
 * to it before taking the app component.
 */
interface TicketCardPanelComponent
