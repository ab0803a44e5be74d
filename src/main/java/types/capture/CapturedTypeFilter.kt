package types.capture

import app.typing.Projectable
import app.typing.UnwrappedType

/**
 * Matches only types whose constructor is Projectable.
 */
object CapturedTypeFilter : Function1<UnwrappedType, Boolean> {
    override fun invoke(type: UnwrappedType): Boolean = type.constructor is Projectable
}
