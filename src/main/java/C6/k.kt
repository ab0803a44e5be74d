package C6

/** A function of one argument, as the compiled-form code takes and invokes it. */
typealias k = (Any?) -> Any?
