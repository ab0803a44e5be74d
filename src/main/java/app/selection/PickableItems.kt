package app.selection

import app.location.model.LocationItem

/**
 * Whether [item] can be picked in a list: it must name the stop or zone it stands for, since the
 * pick is made by that id.
 */
fun isPickableItem(item: LocationItem): Boolean =
    !(item.getStopId() ?: item.getZoneId()).isBlank()
