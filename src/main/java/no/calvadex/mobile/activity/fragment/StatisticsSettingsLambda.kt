/*
 * Supplies composable content for StatisticsSettingsFragment, chosen by variant. Variants 0 and 1
 * draw the fragment's StatisticsSettings directly. Any other variant wraps a variant 1 instance in
 * UiUtils.ThemedSurface, so the same settings appear inside that surface.
 */
package no.calvadex.mobile.activity.fragment

import androidx.compose.runtime.Composer
import composables.ComposableLambdas
import kotlin.jvm.internal.Lambda
import app.context.UiUtils

class StatisticsSettingsLambda(
    @JvmField val fragment: StatisticsSettingsFragment,
    @JvmField val variant: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Every variant skips its content when the composer reports unchanged inputs.
        when (variant) {
            0 -> if ((flags and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                fragment.StatisticsSettings(composer, 0)
            }
            1 -> if ((flags and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                fragment.StatisticsSettings(composer, 0)
            }
            else -> if ((flags and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The nested lambda is built with variant 1 rather than this instance's variant,
                // so the surface content draws the settings instead of creating another surface.
                UiUtils.ThemedSurface(
                    false,
                    ComposableLambdas.create(866682447, composer, StatisticsSettingsLambda(fragment, 1)),
                    composer,
                    48,
                    1
                )
            }
        }
    }
}
