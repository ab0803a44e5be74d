package d7

import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * The names of a Java class member scope's functions and properties, computed on demand: kind 2,
 * the member names of an enum entry's synthetic class.
 */
class m_2(private val scope: n_2, @Suppress("unused") private val kind: Int) : () -> Set<Name> {
    override fun invoke(): Set<Name> = scope.getFunctionNames() + scope.getVariableNames()
}
