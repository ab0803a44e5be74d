package d7

/** The member scope of a Java class as kotlin-reflect resolves it lazily. */
typealias n_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
