package no.calvadex.mobile.reise.travel.valrafen

/**
 * A tap handler of the journey screen's list (edit, delete, reopen a trip, favourite), given by
 * the fragment as a lambda that acts on the fragment itself.
 */
typealias ValraFenActions = () -> Unit
