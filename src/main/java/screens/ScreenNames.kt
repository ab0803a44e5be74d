package screens

/**
 * The simple name of the object's class, as screens are named in tracking.
 */
val Any.className: String
    get() = javaClass.simpleName
