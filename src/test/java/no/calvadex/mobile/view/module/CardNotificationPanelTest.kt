/*
 * Builds one CardNotificationPanel in the app theme and drives it through setActions,
 * setInProgress and setSize, then finds the panel's own child views by id to check what it shows.
 * The actions getter looks the LinearLayout up again on each use, so it always reflects the latest
 * setActions call.
 */
package no.calvadex.mobile.view.module

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bridge.NotificationAction
import app.ui5.PanelSize
import no.calvadex.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The notification card that the pickup-code screen shows: its actions, sizes and progress state. */
@RunWith(RobolectricTestRunner::class)
class CardNotificationPanelTest {
    /**
     * JUnit 4 makes a new test class instance for every test, so each test starts from a panel
     * that has not been configured yet.
     */
    private val panel = CardNotificationPanel(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null)
    private val actions: LinearLayout get() = panel.findViewById(R.id.notification_card_actions)

    @Test
    fun aSecondaryActionWithThePrimarysTextIsDropped() {
        var taps = 0
        // Both actions carry the text OK. The one button that remains adds 1 on a tap, not 10, so
        // it is the primary's handler that survives.
        panel.setActions(NotificationAction("OK") { taps++ }, NotificationAction("OK") { taps += 10 })
        assertEquals(1, actions.childCount)
        actions.getChildAt(0).performClick()
        assertEquals(1, taps)

        panel.setActions(NotificationAction("OK") {}, NotificationAction("Later") {})
        assertEquals(2, actions.childCount)
        // Side by side, the primary action goes last.
        assertEquals("OK", (actions.getChildAt(1) as TextView).text)
    }

    @Test
    fun progressShowsTheSpinnerAndDisablesTheActions() {
        panel.setActions(NotificationAction("OK") {}, null)
        // Progress is turned on after setActions, so the button that was already built is the one
        // expected to be disabled.
        panel.setInProgress(true)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.notification_card_waiting_spinner).visibility)
        assertFalse(actions.getChildAt(0).isEnabled)
    }

    @Test
    fun theSmallSizeShowsTheCompactRowOnly() {
        // The same panel is resized in place, so the test also checks that leaving SMALL hides the
        // body again.
        panel.setSize(PanelSize.SMALL)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.notification_card_body).visibility)
        assertEquals(View.GONE, actions.visibility)
        panel.setSize(PanelSize.MEDIUM)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.notification_card_body).visibility)
    }
}
