package app.ui3

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * The semantics the app's Compose screens set on their roots: test tags are exposed as resource
 * ids, as the other semantics lambdas of the app do.
 */
object SemanticsHelper {

    @OptIn(ExperimentalComposeUiApi::class)
    @JvmStatic
    fun configure(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
