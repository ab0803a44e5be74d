package d7

/** A Java class's descriptor, resolved lazily by kotlin-reflect. */
typealias i_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
