/*
 * Supplies the semantics block for navigation bar items: every instance turns on
 * testTagsAsResourceId, so a test tag on the same node is exposed as a resource id to UI test
 * tools.
 */
package app.navigation

import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics applied to each navigation bar item.
class NavItemSemantics(private val variant: Int) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The five shared instances differ only in variant, which invoke never reads, so all of them
     * apply the same semantics.
     */
    companion object {
        val realtimeSemantics = NavItemSemantics(0)
        val moreSemantics = NavItemSemantics(1)
        val travelPlannerSemantics = NavItemSemantics(2)
        val cityBikeSemantics = NavItemSemantics(3)
        val ticketsSemantics = NavItemSemantics(4)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
