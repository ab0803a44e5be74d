package callbacks

/**
 * The compiled-form callback that carries two captured values, its kind first (17: a search
 * text typed into the country-code picker, 18: a country row's tap): [app.misc.SwitchingLambda].
 */
typealias PairCallback = app.misc.SwitchingLambda
