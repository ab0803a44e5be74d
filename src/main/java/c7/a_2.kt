package c7

/** The components a lazy Java resolver works with (kotlin-reflect). */
typealias a_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
