package d7

/** The scope of a Java package as kotlin-reflect resolves it lazily. */
typealias u_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
