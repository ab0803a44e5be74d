/*
 * Describes an annotation from a fixed name and argument map, resolving its type only when first
 * read. The type comes from LazyFactory kind 0, which looks the name up among the built-in classes
 * of classRegistry; the source is always NO_SOURCE.
 */
package app.annotations2

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns as ClassRegistry
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as SourceInfo
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeRef

class LazyAnnotationDescriptor(
    val classRegistry: ClassRegistry,
    private val annotationFqName: FqName,
    private val valueArguments: Map<Name, ConstantValue<*>>,
) : AnnotationDescriptor {
    /**
     * PUBLICATION lets racing threads each compute the type, but every reader gets the first value
     * stored.
     */
    val lazyType: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, LazyFactory(this, 0))

    override fun getFqName(): FqName = annotationFqName

    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = valueArguments

    override fun getType(): TypeRef = lazyType.value as TypeRef

    override fun getSource(): SourceInfo = SourceInfo.NO_SOURCE
}
