package app.adapter

/**
 * The handler a list delegate hands its rows' taps to (the search buttons' listener or the search
 * screen's action); the delegate keeps one of either kind.
 */
interface AdapterCallback
