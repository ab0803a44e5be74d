package app.routecard

/**
 * The route card's passenger card under the name its picker listener ([PickerValueListener]) and
 * [PickerFactory] give it: the card hosts the pickers and its dialog controller (`host`).
 */
typealias FragmentController = PassengerOptionsView
