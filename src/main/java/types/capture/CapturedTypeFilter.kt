/*
 * A predicate on unwrapped types that is true exactly when the type's constructor is Projectable.
 */
package types.capture

import app.typing.Projectable
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

object CapturedTypeFilter : Function1<UnwrappedType, Boolean> {
    override fun invoke(type: UnwrappedType): Boolean = type.constructor is Projectable
}
