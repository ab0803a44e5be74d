package no.calvadex.mobile.reise.travel

/**
 * A journey search from the current position failed because no position could be found.
 */
class NoLocationAvailableException : Exception("No location available")
