package C7

/** The serialized data of a class (its proto, name resolver, metadata version and source). */
typealias d_2 = kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
