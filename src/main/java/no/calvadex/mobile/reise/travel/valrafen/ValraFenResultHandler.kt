package no.calvadex.mobile.reise.travel.valrafen

import no.calvadex.mobile.reise.model.entur.MyPlace

/**
 * Receives the user's places from the journey screen's list (after they were reordered), for the
 * fragment to save.
 */
typealias ValraFenResultHandler = (List<MyPlace>) -> Unit
