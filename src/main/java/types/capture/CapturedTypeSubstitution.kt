package types.capture

import app.typing.Projectable
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.KotlinType as AnnotatedType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

class CapturedTypeSubstitution: TypeSubstitution() {
    override fun get(key: AnnotatedType): TypeProjection? {
        // Keys whose constructor is not Projectable get no substitution and stay as they are.
        val projectable = key.constructor as? Projectable ?: return null

        // Star projections are rebuilt with out variance; any other projection is returned
        // unchanged.
        if(projectable.projection.isStarProjection) {
            // a star projection is replaced by its type under out variance
            return TypeProjectionImpl(Variance.OUT_VARIANCE, projectable.projection.type)
        }

        return projectable.projection
    }
}
