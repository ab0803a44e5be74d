package q6

/** The list a synthetic-parts provider adds the nested classes it makes to. */
typealias a_2 = java.util.ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor>
