package C6

/** A function of two arguments (a composable content block takes the composer and the changed flags). */
typealias n_2 = (Any?, Any?) -> Any?
