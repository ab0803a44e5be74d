package W6

/** A field of a Java class, as kotlin-reflect models it. */
typealias t_2 = kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
