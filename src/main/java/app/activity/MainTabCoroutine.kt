package app.activity

import collectors.ActivityFlowCollector
import no.calvadex.mobile.activity.MainActivity

// Collects for as long as the calling scope is active; never returns normally.
internal suspend fun mainTabCoroutine(activity: MainActivity) {
    // Tab state changes are handed to the activity collector as they arrive.
    activity.bottomNavTabViewModel.getTabState().collect(ActivityFlowCollector(activity, 5))
}
