package app.model.parcel

/**
 * An info page as the server sends it: its sections, in order.
 */
data class InfoPage(val sections: MutableList<*>)
