package app.ticket

import ticketmachine.model.DistanceResult

/** Hears the answers to a purchase's distance price searches ([NewPurchaseDetails.distanceListener]). */
fun interface DistanceListener {
    fun onDistanceResult(result: DistanceResult)
}
