/*
 * A captured type constructor marker that also exposes its TypeProjection through getProjection.
 */
package app.typing;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;

import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker;

public interface Projectable extends TypeConstructor, CapturedTypeConstructorMarker {
    TypeProjection getProjection();
}
