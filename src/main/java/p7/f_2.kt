package p7

/** A simple name of a declaration, as kotlin-reflect models it. */
typealias f_2 = kotlin.reflect.jvm.internal.impl.name.Name
