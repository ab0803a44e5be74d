package features

import android.content.Context
import app.account.FeatureFlag
import app.account.FeatureFlagManager
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

/** The app's one feature flag manager, which the application's component keeps. */
private fun Context.featureFlags(): FeatureFlagManager =
    ((applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
        .featureFlagManagerProvider.get() as FeatureFlagManager

/** Whether the journey results (travel proposals for the saved places) are switched on. */
fun Context.isJourneysEnabled(): Boolean = featureFlags().isEnabled(FeatureFlag.JOURNEYS)

/** Whether the "find journey" screen searches journeys itself, instead of listing the saved places. */
fun Context.isFindJourneyEnabled(): Boolean = featureFlags().isEnabled(FeatureFlag.FIND_JOURNEY)
