package x7

/** Makes the synthetic parts (nested classes, members) of Java classes. */
typealias a_2 = kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider
