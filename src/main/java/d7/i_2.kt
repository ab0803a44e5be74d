package d7

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass

/**
 * The lazily resolved descriptor of the Java class [jClass] in [owner]; the caller has checked
 * that the class is there.
 */
fun i_2(
    context: LazyJavaResolverContext,
    owner: DeclarationDescriptor,
    jClass: JavaClass?,
    additionalSupertype: ClassDescriptor?,
): LazyJavaClassDescriptor = LazyJavaClassDescriptor(context, owner, checkNotNull(jClass), additionalSupertype)
