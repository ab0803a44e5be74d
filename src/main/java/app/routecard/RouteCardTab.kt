package app.routecard

/** A route card tab, under the name the route card's pager listener uses. */
typealias RouteCardTab = SourceTab
