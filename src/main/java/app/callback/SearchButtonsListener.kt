package app.callback

import app.adapter.AdapterCallback

/**
 * The search buttons row's listener for its swap button: the row has just shown its from and to
 * places swapped, and the screen is told so.
 */
fun interface SearchButtonsListener : AdapterCallback {
    fun onPlacesSwapped()
}
