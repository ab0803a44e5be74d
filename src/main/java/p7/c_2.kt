package p7

/** A fully qualified name, as kotlin-reflect models it. */
typealias c_2 = kotlin.reflect.jvm.internal.impl.name.FqName
