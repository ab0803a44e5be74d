package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * The annotation an [kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations] value
 * reports for its one fixed name. Only its presence means something: it has no type, arguments or
 * source, and asking for them is an error.
 */
class FixedAnnotation private constructor() : AnnotationDescriptor {

    override fun getType(): KotlinType = throwError()

    override fun getFqName(): FqName? = null

    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = throwError()

    override fun getSource(): SourceElement = throwError()

    override fun toString(): String = "[EnhancedType]"

    private fun throwError(): Nothing =
        throw IllegalStateException("No methods should be called on this descriptor. Only its presence matters")

    companion object {
        @JvmField
        val VALUE: FixedAnnotation = FixedAnnotation()
    }
}
