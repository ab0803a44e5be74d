/*
 * A Function1 that renders its argument through the given DescriptorRenderer, choosing by id. Id 0
 * renders a type projection, id 1 a value parameter, and any other id a plain KotlinType.
 */
package render.types

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as ValueParameter
import app.kinds.ProjectionKinds
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.Variance
internal class TypeRenderLambda(
	private val renderer: DescriptorRenderer,
	private val id: Int,
	) : Function1<Any, Any> {

	override fun invoke(p1: Any): Any {
		return when (id) {
			ID_TYPE_PROJECTION -> {
				(p1 as TypeProjection)
				// A star projection becomes "*" without rendering its type. Any other
				// non-invariant projection gets ProjectionKinds' label for its variance and one
				// space before the rendered type.
				if (p1.isStarProjection()) "*"
				else {
					val type = p1.type
					renderer.renderType(type).let {
						// invariant projections are rendered without a prefix
						if (p1.projectionKind == Variance.INVARIANT) it
						else ProjectionKinds.label(p1.projectionKind) + " " + it
					}
				}
			}
			// If the argument's type does not match what the id expects, the cast throws
			// ClassCastException.
			ID_VALUE_PARAMETER -> renderer.renderValueParameter(p1 as ValueParameter)
			else -> renderer.renderType(p1 as KotlinType)
		}
	}
}

private const val ID_TYPE_PROJECTION = 0
private const val ID_VALUE_PARAMETER = 1
