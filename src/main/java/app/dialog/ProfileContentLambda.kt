/*
 * Returns a composable that shows the profile indicator inside the themed surface.
 */
package app.dialog

import androidx.compose.runtime.Composable
import app.context.ProfileIndicator
import app.context.UiUtils.Companion.ThemedSurface

fun profileContent(id: Int, profile: String): @Composable () -> Unit = {
    ThemedSurface {
        ProfileIndicator(id, profile)
    }
}
