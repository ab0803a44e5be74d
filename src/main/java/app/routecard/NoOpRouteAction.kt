/*
 * Route callback that accepts a RouteSearch and ignores it entirely.
 */
package app.routecard

import app.distance.RouteSearch

object NoOpRouteAction : (RouteSearch) -> Unit {
    override fun invoke(route: RouteSearch) {
    }
}
