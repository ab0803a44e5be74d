/*
 * Wraps one EstimatedCall, giving it data-class equality and copy.
 */
package no.calvadex.mobile.reise.model.entur

data class SubsequentEstimatedCall(val estimatedCall: EstimatedCall) {
}
