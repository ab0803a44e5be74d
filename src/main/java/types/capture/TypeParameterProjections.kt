/*
 * Holds a type parameter descriptor together with two Kotlin types, stored as its in and out
 * projections.
 */
package types.capture

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeParameterProjections(val typeParameter: TypeParameterDescriptor,
                               val inProjection: KotlinType,
                               val outProjection: KotlinType)
