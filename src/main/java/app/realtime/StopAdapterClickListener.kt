package app.realtime

import app.ticket2.RealtimeFavorite

/**
 * Receives the clicks of the realtime favorite rows: a favorite row itself, or the map button in
 * a stop's header.
 */
interface StopAdapterClickListener {
    fun onClickFavorite(favorite: RealtimeFavorite)

    fun onClickMap()
}
