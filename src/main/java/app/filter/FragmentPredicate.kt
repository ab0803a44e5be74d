package app.filter

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

import Q6.Q_2

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor

class FragmentPredicate(val kind: Int) : (Any?) -> Boolean {
    override fun invoke(param: Any?): Boolean {
        return when (kind) {
            0 -> {
                // The parameter must be an UnwrappedType, because the cast throws for anything else,
                // including null.
                val fragment = param as UnwrappedType
                val destination = fragment.constructor.declarationDescriptor

                // Kind 0 matches only a Q_2 destination whose n_4() result is a TypeAliasDescriptor, so a bare
                // TypeAliasDescriptor destination does not pass here.
                destination != null && destination is Q_2 && destination.n_4() is TypeAliasDescriptor
            }
            else -> {
                val fragment = param as UnwrappedType
                val destination = fragment.constructor.declarationDescriptor
                // Kind 1 accepts either destination type directly. A null destination never
                // matches in either kind.
                destination != null && (destination is TypeAliasDescriptor || destination is Q_2)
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
