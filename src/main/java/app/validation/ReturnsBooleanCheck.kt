package app.validation

/**
 * Checks that the function returns `Boolean`.
 */
class ReturnsBooleanCheck private constructor() : ReturnTypeCheck("Boolean", { it.booleanType }) {
    companion object {
        @JvmField
        val INSTANCE = ReturnsBooleanCheck()
    }
}
