/*
 * Composes the main activity's bottom navigation bar. Kind 0 reads the tab view model and three
 * feature flags (travel planner, city bike and city scooter) and passes them with a LazyFactory to
 * BottomNavBar. Any other kind wraps kind 0's content in ThemedSurface.
 */
package app.activity

import androidx.compose.runtime.Composable
import app.context.IntChecks
import app.navigation.BottomNavBar
import app.context.UiUtils
import app.account.FeatureFlag
import app.annotations2.LazyFactory
import no.calvadex.mobile.activity.MainActivity
import viewmodels.BottomNavTabViewModel

class MainNavContent(
    private val activity: MainActivity,
    private val kind: Int,
) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val bottomNavTabViewModel: BottomNavTabViewModel = activity.bottomNavTabViewModel
                // The flags are read again each time Content composes, so a changed flag shows on
                // the next recomposition.
                val travelPlanner =
                    activity.featureFlagManager.isEnabled(FeatureFlag.TRAVEL_PLANNER)
                val featureFlagManager1 =
                    activity.featureFlagManager
                val navbarCityBike =
                    featureFlagManager1.isEnabled(FeatureFlag.NAVBAR_CITY_BIKE)
                val featureFlagManager2 =
                    activity.featureFlagManager
                val navbarCityScooter =
                    featureFlagManager2.isEnabled(FeatureFlag.NAVBAR_CITY_SCOOTER)
                IntChecks.BottomNavBar(
                    bottomNavTabViewModel,
                    travelPlanner,
                    navbarCityBike,
                    navbarCityScooter,
                    LazyFactory(
                        activity,
                        19,
                    ),
                )
            }

            else -> {
                UiUtils.ThemedSurface {
                    // Recurses only once, since kind 0 never reaches this branch.
                    MainNavContent(activity, 0).Content()
                }
            }
        }
    }
}
