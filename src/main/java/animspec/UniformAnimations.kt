package animspec

import animation.FloatSpec
import animation.SpecList

/** The same [spec] for every dimension. */
class UniformAnimations(private val spec: FloatSpec) : SpecList {
    override fun get(index: Int): FloatSpec = spec
}
