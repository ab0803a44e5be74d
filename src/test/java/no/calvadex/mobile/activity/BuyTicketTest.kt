package no.calvadex.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
 * Buying a ticket from the tickets tab: the ticket machine prices the trip from Stasjonen to
 * Nordbyen for the travellers and hands it to the confirm screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class BuyTicketTest {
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
    private fun <T> awaitValue(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun shownText(root: View, text: String): TextView? =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    /** Taps the text as a person does: the clickable row (or button) it stands in. */
    private fun tap(root: View, text: String) {
        var view: View? = awaitValue(text) { shownText(root, text) }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Picks [stop] in the stop picker that the route row [row] opens. */
    private fun pickStop(machine: Activity, row: String, stop: String) {
        tap(machine.window.decorView, row)
        val request = awaitValue("stop picker") { shadowOf(machine).nextStartedActivityForResult }
        val picker = start(request.intent)
        tap(picker.window.decorView, stop)
        assertTrue(picker.isFinishing)
        shadowOf(machine).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The confirm screen's intent for a single ticket Stasjonen-Nordbyen for 2 adults and 1 child. */
    private fun buyFromTheTicketMachine(): Intent {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main = start(awaitValue("main screen") { shadowOf(app).nextStartedActivity })
        awaitValue("loaded list") { main.findViewById<View>(R.id.loading_grp)?.takeIf { it.visibility == View.GONE } }
        main.findViewById<View>(R.id.new_ticket_button).performClick()
        val sheet = awaitValue("ticket sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        tap(sheet.window!!.decorView, "Bus and tram")
        val machine = start(awaitValue("ticket machine") { shadowOf(app).nextStartedActivity })
        val buy = machine.findViewById<View>(R.id.privateBuyButton)

        pickStop(machine, "From stop", "Stasjonen")
        assertFalse("no to-stop: no purchase", buy.isEnabled)
        pickStop(machine, "To stop", "Nordbyen")
        // The stand-in prices the trip (two zones); the product card then offers its products.
        tap(machine.window.decorView, "Single ticket")
        assertFalse("no traveller: no purchase", buy.isEnabled)
        fun addOne(profile: String) = (awaitValue(profile) { shownText(machine.window.decorView, profile) }.parent as View)
            .findViewById<View>(R.id.card_item_second_button).performClick()
        addOne("Adults")
        addOne("Adults")
        addOne("Children")
        // Two adults at 59 kr and a child at 30 kr for two zones.
        assertEquals("148 kr", machine.findViewById<TextView>(R.id.price_value).text.toString())
        assertTrue(buy.isEnabled)
        buy.performClick()
        return awaitValue("confirm screen") { shadowOf(machine).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
    }

    @Test
    fun theTicketMachinePricesTheTripAndOpensTheConfirmScreen() {
        val intent = buyFromTheTicketMachine()
        assertEquals(ConfirmPurchaseActivity::class.java.name, intent.component!!.className)
        val confirm = start(intent)
        fun text(id: Int) = awaitValue("text") { confirm.findViewById<TextView>(id)?.text?.toString()?.trim()?.ifEmpty { null } }
        assertEquals("Single ticket", text(R.id.confirm_purchase_summary_view_panel))
        assertEquals("2 Adults and 1 Child", text(R.id.confirm_purchase_summary_view_progress))
        assertEquals("148 kr", text(R.id.confirm_purchase_summary_view_primary_button))
        // Valid for 120 minutes on two zones.
        assertEquals("2 hours", text(R.id.confirm_purchase_summary_view_error_view))
    }
}
