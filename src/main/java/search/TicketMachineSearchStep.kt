package search

import app.distance.RouteSearch

/**
 * A purchase route set up on the ticket machine screen's route card (stops, zones or a journey
 * picked there), as the confirmation screen tells it from routes that came from elsewhere.
 */
typealias TicketMachineSearchStep = RouteSearch
