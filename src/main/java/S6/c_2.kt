@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package S6

/** A factory of class descriptors for classes that have no metadata of their own. */
typealias c_2 = kotlin.reflect.jvm.internal.impl.descriptors.deserialization.ClassDescriptorFactory
