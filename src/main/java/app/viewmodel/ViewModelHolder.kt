package app.viewmodel

/**
 * Marker type of the graph that provides the view models; TaskComponent implements it.
 */
interface ViewModelHolder
