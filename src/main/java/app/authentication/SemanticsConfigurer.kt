package app.authentication

import I0.j
import I0.u_2

class SemanticsConfigurer(val kind: Int) : (j) -> Unit {

    override fun invoke(j1: j) {
        // Both instances apply the same configuration, because the kind is never read.
        u_2.a(j1)
    }

    companion object {
        val ROOT_SEMANTICS = SemanticsConfigurer(0)
        val CHILD_SEMANTICS = SemanticsConfigurer(1)
    }
}
