package app.filter

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor

class FragmentPredicate(val kind: Int) : (Any?) -> Boolean {
    override fun invoke(param: Any?): Boolean {
        return when (kind) {
            0 -> {
                // The parameter must be an UnwrappedType, because the cast throws for anything else,
                // including null.
                val fragment = param as UnwrappedType
                val destination = fragment.constructor.declarationDescriptor

                // Kind 0 matches only a TypeParameterDescriptor destination whose containing declaration is a TypeAliasDescriptor, so a bare
                // TypeAliasDescriptor destination does not pass here.
                destination != null && destination is TypeParameterDescriptor && destination.containingDeclaration is TypeAliasDescriptor
            }
            else -> {
                val fragment = param as UnwrappedType
                val destination = fragment.constructor.declarationDescriptor
                // Kind 1 accepts either destination type directly. A null destination never
                // matches in either kind.
                destination != null && (destination is TypeAliasDescriptor || destination is TypeParameterDescriptor)
            }
        }
    }

    companion object {
        /**
         * These shared instances carry no state beyond the kind, so reusing them is equivalent to
         * building new ones.
         */
        val NESTED_MATCHER = FragmentPredicate(0)
        val DIRECT_MATCHER = FragmentPredicate(1)
    }
}
