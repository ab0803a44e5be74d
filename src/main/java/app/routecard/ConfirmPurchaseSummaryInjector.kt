package app.routecard

/**
 * Marker type of the graph that injects the confirm-purchase summary; TaskComponent implements it.
 */
interface ConfirmPurchaseSummaryInjector
