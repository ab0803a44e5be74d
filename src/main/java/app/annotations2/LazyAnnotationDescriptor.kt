package app.annotations2

import app.builtins.ClassRegistry
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as SourceInfo
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeRef

class LazyAnnotationDescriptor(
    val classRegistry: ClassRegistry,
    override val fqName: FqName,
    override val allValueArguments: Map<*, *>,
) : AnnotationDescriptor {
    /**
     * PUBLICATION lets racing first reads each run the class lookup, but only one result is kept.
     */
    val lazyType: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, LazyFactory(this, 0))

    override val type: TypeRef
        get() = lazyType.value as TypeRef

    override val source: SourceInfo
        get() = SourceInfo.NO_SOURCE
}
