/*
 * Builds the advanced settings screen inside a themed surface. It shows a heading, a body text,
 * one settings item and a divider, stacked in a column. The composable keeps no state of its own.
 * The only action, a click on the settings item, is passed straight to the caller's onClearCache.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.context.UiUtils
import designsystem.BodyText
import designsystem.Divider
import designsystem.Heading
import designsystem.SettingsItem

import no.calvadex.mobile.feature.advancedSettings.AdvancedSettingsFragment

@Composable
fun AdvancedSettingsComposable(
    onClearCache: () -> Unit,
) {
    UiUtils.ThemedSurface {
        Column {
            // The 16.dp value is used as the left and right inset of the texts, and also as the
            // bottom gap under the body text.
            val startPadding = 16.dp
            val titleText = stringResource(2131951737)
            Heading(
                text = titleText,
                modifier = Modifier.padding(start = startPadding, top = 24.dp, end = startPadding, bottom = 8.dp),
            )
            BodyText(
                text = stringResource(2131951739),
                modifier = Modifier.padding(start = startPadding, top = 0.dp, end = startPadding, bottom = startPadding),
            )
            val itemTitle = stringResource(2131951799)
            val itemDescription = stringResource(2131951800)
            SettingsItem(
                title = itemTitle,
                description = itemDescription,
                icon = painterResource(2131231060),
                iconTint = colorResource(2131099861),
                onClick = onClearCache,
            )
            // A single-argument padding applies 16.dp on all four sides, unlike the start/end-only
            // insets used for the texts above.
            Divider(modifier = Modifier.padding(startPadding))
        }
    }
}
