/*
 * Provides composable snippets chosen by variant: four labels drawn through
 * TextComponents.LabelText, one icon, and a block stacking three NavigationBar calls. Variants 0
 * and 2 load strings by raw numeric resource id with bold off, while 1 and 4 use named resources
 * with LabelText's default boldness. Variant 3 draws a painter with no content description.
 */
package app.navigation

import no.calvadex.mobile.R
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.context.IntChecks
import app.context.TextComponents

class NavigationBarSamples(private val variant: Int) {
    companion object {
        val textPrimary = NavigationBarSamples(0)
        val textSecondary = NavigationBarSamples(1)
        val textTertiary = NavigationBarSamples(2)
        val iconLabel = NavigationBarSamples(3)
        val textAlt = NavigationBarSamples(4)
        val previewBlock = NavigationBarSamples(5)
    }

    @Composable
    operator fun invoke(): Unit = when (variant) {
        0 -> TextComponents.LabelText(stringResource(2131952978), bold = false)
        1 -> TextComponents.LabelText(stringResource(R.string.nav_travel_planner))
        2 -> TextComponents.LabelText(stringResource(2131951937), bold = false)
        3 -> Icon(painterResource(2131231125), contentDescription = null)
        4 -> TextComponents.LabelText(stringResource(R.string.nav_more))
        else -> Column(modifier = Modifier) {
            IntChecks.NavigationBar(onSelect = NoOpTabSelectListener(), showTravelPlanner = true, showCityBike = false, cityBikeWide = false, onMoreClick = NoOpAction.emptyAction1)
            IntChecks.NavigationBar(onSelect = NoOpTabSelectListener(), showTravelPlanner = true, showCityBike = true, cityBikeWide = false, onMoreClick = NoOpAction.emptyAction2)
            IntChecks.NavigationBar(onSelect = NoOpTabSelectListener(), showTravelPlanner = true, showCityBike = true, cityBikeWide = true, onMoreClick = NoOpAction.emptyAction3)
        }
    }
}
