package errorpolicies

import errors.ErrorPolicy

/** The error policies a GraphQL client can be built with. */
object ErrorPolicies {
    /** The policy a client starts from when none is chosen. */
    @JvmField
    val DEFAULT: ErrorPolicy = object : ErrorPolicy {
        override fun toString(): String = "ErrorPolicies.DEFAULT"
    }
}
