package valrafen.myplace

/** A saved place, as the find-journey list's rows carry it. */
typealias MyPlace = no.calvadex.mobile.reise.model.entur.MyPlace
