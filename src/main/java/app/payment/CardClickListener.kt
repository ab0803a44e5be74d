package app.payment

/** A saved card's row on the pick screen (kind 22 of [ClickDispatcher]: the card is the result). */
typealias CardClickListener = ClickDispatcher
