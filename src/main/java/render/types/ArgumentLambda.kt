/*
 * Provides four shared Function1 instances that act on their id. Two of them return a fixed
 * string, empty or "...", after casting the argument to a value parameter descriptor. The others
 * return the argument cast to KotlinType.
 */
package render.types

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as Descriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
internal class ArgumentLambda(private val id: Int) : Function1<Any?, Any> {

	override fun invoke(p1: Any?): Any {
		return when (id) {
			ID_EMPTY_STRING -> {
				// This is a nullable cast, so null passes and only a non-descriptor throws.
				p1 as Descriptor?
				""
			}
			ID_IDENTITY_PROJECTION -> p1 as KotlinType
			ID_ELLIPSIES -> {
				// This is a non-null cast: unlike EMPTY_STRING, a null argument throws here.
				p1 as Descriptor
				"..."
			}
			else -> p1 as KotlinType
		}
	}

	companion object {

		@JvmStatic
		val EMPTY_STRING = ArgumentLambda(ID_EMPTY_STRING)

		@JvmStatic
		val IDENTITY_PROJECTION = ArgumentLambda(ID_IDENTITY_PROJECTION)

		@JvmStatic
		val ELLIPSIS = ArgumentLambda(ID_ELLIPSIES)

		@JvmStatic
		val IDENTITY_TYPE = ArgumentLambda(ID_IDENTITY_TYPE)
	}
}

private const val ID_EMPTY_STRING = 0
private const val ID_IDENTITY_PROJECTION = 1
private const val ID_ELLIPSIES = 2
private const val ID_IDENTITY_TYPE = 3
