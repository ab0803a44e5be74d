package app.validation

/**
 * Checks that the function returns `Unit`.
 */
class ReturnsUnitCheck private constructor() : ReturnTypeCheck("Unit", { it.unitType }) {
    companion object {
        @JvmField
        val INSTANCE = ReturnsUnitCheck()
    }
}
