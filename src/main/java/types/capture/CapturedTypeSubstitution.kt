package types.capture

import app.typing.Projectable
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.KotlinType as AnnotatedType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl

class CapturedTypeSubstitution: TypeSubstitution() {
    override fun get(key: AnnotatedType): TypeProjection? {
        // Keys that are not Projectable get no substitution and stay as they are.
        val projectable = key as? Projectable ?: return null

        // Star projections are rebuilt with variance code 3; any other projection is returned
        // unchanged.
        if(projectable.projection.isStarProjection) {
            // a star projection is replaced by its type under variance code 3
            return TypeProjectionImpl(3, projectable.projection.type)
        }

        return projectable.projection
    }
}
