package no.calvadex.mobile.reise.travel

/**
 * A journey search ended without any journey and without an earlier error to show instead.
 */
class NoJourneysFoundException : Exception("No journeys found")
