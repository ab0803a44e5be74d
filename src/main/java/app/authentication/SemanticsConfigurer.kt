/*
 * Sets testTagsAsResourceId to true on the given semantics receiver. invoke never reads kind, so
 * both companion instances apply exactly the same setting.
 */
package app.authentication

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

class SemanticsConfigurer(val kind: Int) : (SemanticsPropertyReceiver) -> Unit {

    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(j1: SemanticsPropertyReceiver) {
        j1.testTagsAsResourceId = true
    }

    companion object {
        val ROOT_SEMANTICS = SemanticsConfigurer(0)
        val CHILD_SEMANTICS = SemanticsConfigurer(1)
    }
}
