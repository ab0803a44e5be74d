package tabs

import app.location.model.AbstractPickedLocation
import app.routecard.SourceTab
import places.ViaPlace

/**
 * The part of a route card tab that is saved between visits: which tab it is ([type]) and the
 * locations picked on it, its two ends and the place the route passes through.
 */
interface TabState {
    val type: SourceTab
    val from: AbstractPickedLocation?
    val to: AbstractPickedLocation?
    val via: ViaPlace?
}
