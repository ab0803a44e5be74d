package C6

/** A function of no arguments, as the compiled-form code takes and invokes it. */
typealias a_2 = () -> Any?
