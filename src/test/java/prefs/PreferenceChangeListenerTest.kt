/*
 * Registers a PreferenceChangeListener on the backup_preference file and checks that
 * StatisticsConsent reads true. It then writes the Statistics.Accepted key directly and checks
 * that StatisticsConsent follows the new value. The assertions come right after commit(), so the
 * listener must update the in-memory accepted flag as part of that commit. getAccepted(context)
 * must agree with the flag afterwards.
 */
package prefs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import statistics.StatisticsConsent

@RunWith(RobolectricTestRunner::class)
class PreferenceChangeListenerTest {
    @Test
    fun aChangedConsentIsHeldInMemory() {
        val context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        val listener = PreferenceChangeListener(context, 0)
        preferences.registerOnSharedPreferenceChangeListener(listener)

        assertEquals(true, StatisticsConsent.getAccepted(context))
        preferences.edit().putBoolean("Statistics.Accepted", false).commit()

        assertEquals(false, StatisticsConsent.accepted)
        assertEquals(false, StatisticsConsent.getAccepted(context))
    }
}
