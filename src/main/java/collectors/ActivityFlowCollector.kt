package collectors

import app.navigation.BottomNavTab
import kotlinx.coroutines.flow.FlowCollector
import no.calvadex.mobile.activity.MainActivity

/**
 * Hands each selected bottom navigation tab to [activity], which puts that tab's fragment on
 * screen. [kind] is the variant number the caller passes; the tab collector is the only one.
 */
class ActivityFlowCollector(private val activity: MainActivity, val kind: Int) : FlowCollector<BottomNavTab> {
    override suspend fun emit(value: BottomNavTab) {
        activity.showTab(value)
    }
}
