package app.filter

import G7.e0_2

import Q6.Q_2

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor

class FragmentPredicate(val kind: Int) : (Any?) -> Boolean {
    override fun invoke(param: Any?): Boolean {
        return when (kind) {
            0 -> {
                // The parameter must be an e0_2, because the cast throws for anything else,
                // including null.
                val fragment = param as e0_2
                val destination = fragment.k0().o()

                // Kind 0 matches only a Q_2 destination whose n_4() result is a DeserializedTypeAliasDescriptor, so a bare
                // DeserializedTypeAliasDescriptor destination does not pass here.
                destination != null && destination is Q_2 && destination.n_4() is DeserializedTypeAliasDescriptor
            }
            else -> {
                val fragment = param as e0_2
                val destination = fragment.k0().o()
                // Kind 1 accepts either destination type directly. A null destination never
                // matches in either kind.
                destination != null && (destination is DeserializedTypeAliasDescriptor || destination is Q_2)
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
