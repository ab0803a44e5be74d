/*
 * Shows a Compose settings screen where the user turns statistics sending on or off. onCreateView
 * hosts StatisticsSettings in a ComposeView. That composable seeds a preference row from a stored
 * property, which defaults to true, and writes each change back before it updates the on-screen
 * state. A preview wraps the same screen in ThemedSurface, and the (Composer, Int) overloads let
 * StatisticsSettingsContentLambda call both.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.util.Locale
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.context.UiUtils.Companion.ThemedSurface
import app.ui2.isNordicLocale

class StatisticsSettingsFragment : FragmentControllerBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built on requireContext, which throws if the fragment is not attached.
        return ComposeView(requireContext()).apply {
            setContent {
                StatisticsSettings()
            }
        }
    }

    @Preview(showBackground = true)
    @Composable
    fun PreviewStatisticsSettings() {
        ThemedSurface {
            StatisticsSettings()
        }
    }

    @Composable
    fun StatisticsSettings() {
        val context: Context = LocalContext.current

        // rememberSaveable keeps the value across recreation, so the stored property is read only
        // when no saved value exists; later values come only through the setter below.
        val (isAllowedToSendStatistics, setAllowSendingStatistics) = rememberSaveable {
            mutableStateOf(
                context.property<Boolean>(
                    context.getString(R.string.PROPERTY_STATISTICS_ENABLED), true
                )
            )
        }

        Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // SETTINGS is formatted with the statistics title as its argument.
            AppTitle(
                text = stringResource(
                    R.string.SETTINGS,
                    stringResource(R.string.STATISTICS_TITLE)
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            // On change, the new value is saved first and the state is set after, so the row
            // redraws with what storage now holds.
            PreferenceRow(
                key = "AllowSendingStatistics",
                title = stringResource(
                    R.string.STATISTICS_ALLOW_SEND_TITLE,
                    stringResource(R.string.STATISTICS_ALLOW_SEND_NAME)
                ),
                value = isAllowedToSendStatistics,
                onValueChange = { changedSharingCheckbox ->
                    context.saveProperty(
                        context.getString(R.string.PROPERTY_STATISTICS_ENABLED),
                        changedSharingCheckbox
                    )
                    setAllowSendingStatistics(changedSharingCheckbox)
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The second argument picks a Nordic-language privacy page when isNordicLocale holds
            // for the default locale, and an English page otherwise.
            BodyText(
                stringResource(R.string.STATISTICS_MATOMO_TEXT),
                if (Locale.getDefault().isNordicLocale()) {
                    "https://www.transit.example/personvern/"
                } else {
                    "https://www.transit.example/information-in-english"
                }
            )
        }
    }

    /** Compiled-form entry to [PreviewStatisticsSettings], for the screen's composable lambdas. */
    @JvmName("PreviewStatisticsSettingsCompiled")
    fun PreviewStatisticsSettings(composer: Composer, changed: Int) {
        // Wraps the screen in a composable lambda and invokes it as a (Composer, Int) function,
        // keeping only the lowest bit of changed.
        val body: @Composable () -> Unit = { PreviewStatisticsSettings() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** Compiled-form entry to [StatisticsSettings], for the screen's composable lambdas. */
    @JvmName("StatisticsSettingsCompiled")
    fun StatisticsSettings(composer: Composer, changed: Int) {
        // Follows the same path as the preview overload above, for the live screen.
        val body: @Composable () -> Unit = { StatisticsSettings() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    companion object
}
