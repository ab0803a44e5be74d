package injector

/**
 * Marker type of the graph that injects the zone map card; TaskComponent implements it.
 */
interface ZoneMapViewInjector
