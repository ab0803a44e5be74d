/*
 * Adapts the statistics screen's two composables to a (Composer, Int) function: kind 0 draws the
 * preview and any other kind draws the live screen, each passing changed flags with bit 1 set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package no.calvadex.mobile.activity.fragment

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StatisticsSettingsContentLambda(
    private val fragment: StatisticsSettingsFragment,
    private val changed: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, force: Int) {
        when (kind) {
            0 -> fragment.PreviewStatisticsSettings(composer, updateChangedFlags(changed or 1))
            else -> fragment.StatisticsSettings(composer, updateChangedFlags(changed or 1))
        }
    }
}
