package no.calvadex.mobile.reise.travel.valrafen

/** The journey screen as its presenter drives it, under the name the screen implements it by. */
typealias JourneyView = ValraFenView
