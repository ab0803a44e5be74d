/*
 * Wraps SemanticsHelper.configure as one shared lambda object that any semantics block can reuse.
 */
package app.registration.smscode

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui3.SemanticsHelper

object SemanticsConfigurator : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) = SemanticsHelper.configure(p1)
}
