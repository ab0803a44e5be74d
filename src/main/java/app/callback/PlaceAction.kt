package app.callback

/**
 * A tap on one place row of the search buttons (the from row or the to row): the screen opens the
 * place search for that end of the journey.
 */
fun interface PlaceAction {
    fun onPlaceClicked()
}
