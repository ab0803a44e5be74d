/*
 * Drives the settings screen and the e-mail registration screen under Robolectric, against the
 * test backend that runs for the whole class. The settings' e-mail row starts the registration
 * screen, and a panel there opens a dialog whose positive button saves the typed address. The test
 * then checks the address in three places: on the registration screen, in the "backup_preference"
 * store under "Email.Address", and in the row's sub-label after the settings are paused and
 * resumed. Each step is followed by idle() so that posted main-thread work runs before the next
 * check.
 */
package no.calvadex.mobile.activity

import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.SettingsIntents
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.view.module.ElementButton
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The settings screen's e-mail row: the traveller adds an address, which the settings then show. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class SettingsEmailTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    /**
     * Moves the paused main looper's clock forward 100 ms and runs the tasks due in that span;
     * tasks posted further ahead stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun anAddedAddressShowsInTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        // The controller is kept so the same settings instance can be paused and resumed near the
        // end, before its row is read again.
        val settingsController = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup()
        val settings = settingsController.get()
        idle()
        // The e-mail row opens the e-mail registration screen.
        settings.findViewById<ElementButton>(R.id.btFavoriteHide).performClick()
        // nextStartedActivity only records the started intent, so the registration screen is built
        // from it by hand.
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(EmailRegistrationActivity::class.java.name, next.component!!.className)
        val email = Robolectric.buildActivity(EmailRegistrationActivity::class.java, next).setup().get()
        idle()
        // The same view is read before and after the dialog: first it shows the no-address text,
        // then the saved address.
        val address = email.findViewById<TextView>(R.id.button_email_registration_button_remove_address)
        assertEquals(email.getString(R.string.email_registration_no_address), address.text.toString())
        // The card's only row adds an address, through the row's clickable panel.
        email.findViewById<android.view.View>(R.id.email_registration_content_panel)
            .findViewById<android.view.View>(R.id.clickable_row_panel_group).performClick()
        idle()
        // Returns the most recently shown dialog; the cast fails if that isn't an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.search_field)!!.setText("traveller@example.com")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("traveller@example.com", address.text.toString())
        // The address must also be stored in the "backup_preference" file, read through the
        // application's context.
        assertEquals("traveller@example.com",
            app.getSharedPreferences("backup_preference", Context.MODE_PRIVATE).getString("Email.Address", null))
        // Back on the settings screen, the e-mail row names the address.
        settingsController.pause().resume()
        idle()
        val row = settings.findViewById<ElementButton>(R.id.btFavoriteHide)
        assertEquals("traveller@example.com", row.findViewById<TextView>(R.id.element_button_sub_label).text.toString())
    }
}
