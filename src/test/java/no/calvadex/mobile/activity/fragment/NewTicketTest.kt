package no.calvadex.mobile.activity.fragment

import no.calvadex.mobile.application.awaitValue
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.TicketMachineActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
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

/**
 * Buying a new ticket from the tickets tab: the list loads, the new-ticket button opens the ticket
 * sheet with the stand-in's action, and picking it opens the ticket machine for it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class NewTicketTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets real time pass for the work off the main thread until [value] gives one (20 s at most). */
    @Test
    fun newTicketOpensTheTicketMachineForThePickedAction() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val next: Intent = awaitValue("main screen") { shadowOf(app).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The tickets list loads (none on a new device): its loading view goes.
        awaitValue("loaded list") { main.findViewById<View>(R.id.loading_grp)?.takeIf { it.visibility == View.GONE } }

        main.findViewById<View>(R.id.new_ticket_button).performClick()
        val sheet = awaitValue("ticket sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The stand-in's one action is the sheet's one row; its clickable part buys it.
        awaitValue("action row") { sheet.findViewById<View>(R.id.legalContent)?.let { rows -> findText(rows, "Bus and tram") } }
        sheet.findViewById<View>(R.id.clickable_row_panel_group).performClick()

        val machine = awaitValue("ticket machine") { shadowOf(app).nextStartedActivity }
        assertEquals(TicketMachineActivity::class.java.name, machine.component!!.className)
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
