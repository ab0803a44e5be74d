package p7

/** The id of a class: its package and its (possibly nested) name, as kotlin-reflect models it. */
typealias b_2 = kotlin.reflect.jvm.internal.impl.name.ClassId
