package app.filter

import G7.e0_2

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import E7.s_2

class FragmentPredicate(val kind: Int) : (Any?) -> Boolean {
    override fun invoke(param: Any?): Boolean {
        return when (kind) {
            0 -> {
                // The parameter must be an e0_2, because the cast throws for anything else,
                // including null.
                val fragment = param as e0_2
                val destination = fragment.k0().o()

                // Kind 0 matches only a TypeParameterDescriptor destination whose n_4() result is an s_2, so a bare
                // s_2 destination does not pass here.
                destination != null && destination is TypeParameterDescriptor && destination.n_4() is s_2
            }
            else -> {
                val fragment = param as e0_2
                val destination = fragment.k0().o()
                // Kind 1 accepts either destination type directly. A null destination never
                // matches in either kind.
                destination != null && (destination is s_2 || destination is TypeParameterDescriptor)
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
