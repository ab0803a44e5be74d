package app.validation

/**
 * Checks that the function returns `Int`.
 */
class ReturnsIntCheck private constructor() : ReturnTypeCheck("Int", { it.intType }) {
    companion object {
        @JvmField
        val INSTANCE = ReturnsIntCheck()
    }
}
