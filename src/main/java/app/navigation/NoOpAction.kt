/*
 * Zero-argument callbacks that do nothing: every variant returns Unit, so the three shared
 * instances behave identically.
 */
package app.navigation

class NoOpAction(private val variant: Int) : () -> Unit {
    companion object {
        val emptyAction1 = NoOpAction(0)
        val emptyAction2 = NoOpAction(1)
        val emptyAction3 = NoOpAction(2)
    }

    override fun invoke() = when (variant) {
        0 -> Unit
        1 -> Unit
        else -> Unit
    }
}
