package callbacks

/**
 * The compiled-form callback with one receiver and its kind (23: the country picked in the
 * country-code picker): [app.misc.DispatchingLambda].
 */
typealias IndexedCallback = app.misc.DispatchingLambda
