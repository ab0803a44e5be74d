package E

import androidx.compose.runtime.Composer

/**
 * The helper-text slot under a text field: while [isError] it shows [errorText], else [text];
 * either may be absent, and then nothing is shown. [kind] tells the compiled slot lambdas apart;
 * this one is kind 1.
 */
class D_2(
    private val kind: Int,
    private val errorText: ((Composer, Int) -> Unit)?,
    private val text: ((Composer, Int) -> Unit)?,
    private val isError: Boolean
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Nothing to redo when the composer may skip and no input changed.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val content = if (isError) errorText else text
        content?.invoke(composer, 0)
    }
}
