package app.navigation

import androidx.compose.runtime.Composable

/**
 * The fixed labels and the "more" icon of the navigation bar's items ([NavigationBarContent]),
 * drawn by the bar's [NavigationBarSamples].
 */
object BundleSerializer {
    val travelPlannerLabel: @Composable () -> Unit = { NavigationBarSamples.textSecondary() }

    val ticketsLabel: @Composable () -> Unit = { NavigationBarSamples.textPrimary() }

    val realtimeLabel: @Composable () -> Unit = { NavigationBarSamples.textTertiary() }

    val moreIcon: @Composable () -> Unit = { NavigationBarSamples.iconLabel() }

    val moreLabel: @Composable () -> Unit = { NavigationBarSamples.textAlt() }
}
