package no.calvadex.mobile.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.PurchaseAdapter
import app.ticket2.PickupCodeWrapper
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapBottomBarTab
import org.robolectric.Shadows.shadowOf
import no.calvadex.mobile.application.views
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.ErrorAnswers

/**
 * The pickup code screen: an empty code can't be downloaded; a code the backend doesn't know is
 * told on the code's field in the backend's words, not in an error dialog; a bought code downloads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PickupCodeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun anUnknownCodeIsToldOnItsField() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(EnterPickupCodeActivity::class.java, Intent(app, EnterPickupCodeActivity::class.java)).setup().get()
        val download = screen.findViewById<View>(R.id.download_button)
        val input = screen.findViewById<View>(R.id.otp_input)
        assertFalse("an empty code", download.isEnabled)
        val fields = views(input).filterIsInstance<EditText>()
        fields[0].setText("ABCD")
        fields[1].setText("1234")
        assertTrue(download.isEnabled)
        download.performClick()
        val error = awaitValue("the code's error") { input.findViewById<TextView>(R.id.description).takeIf { it.isShown } }
        // In the backend's own words.
        assertEquals(ErrorAnswers.body("PICKUP_CODE_UNKNOWN").getString("message"), error.text.toString())
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        assertFalse("a refused code", download.isEnabled)
    }

    /**
     * A pickup code bought and paid (the test pays the provider's stand-in) shows on its screen,
     * ready for pickup; typed on the pickup code screen, it downloads as the ticket it was bought as.
     * Opened again, the code is picked up, and the invalid purchases list it.
     */
    @Test
    fun aBoughtCodeShowsOnItsScreenAndDownloadsAsItsTicket() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val confirm = buyAndPay(startNextScreen("main screen"), "30-day ticket", "Pickup code", "Bus and tram")
        val codeScreen = startScreen(awaitValue("pickup code screen") {
            (shadowOf(confirm).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.takeIf { it.component?.className == ViewPickupCodeActivity::class.java.name }
        })
        fun text(activity: android.app.Activity, id: Int) = awaitValue("text") { activity.findViewById<TextView>(id)?.text?.toString()?.ifEmpty { null } }
        assertEquals("Ready for pickup", text(codeScreen, R.id.purchaseStatus))
        assertEquals("1 Adult", text(codeScreen, R.id.ticketTitle))
        val code = text(codeScreen, R.id.ticketDescription)
        assertTrue(code, Regex("[A-Z]{4}-[0-9]{4}").matches(code))

        // The tickets tab lists the code (laid out once its footer is in place); its row opens the code's screen.
        val main = startScreen(ListPurchasesFragment.createIntent(app))
        val list = main.findViewById<RecyclerView>(R.id.purchase_list_grp)
        awaitValue("list with its footer") { (list.adapter as? PurchaseAdapter)?.getFooterState()?.view }
        val row = awaitValue("code row") {
            views(list).firstOrNull { it is PickupCodeSummaryPanel && it.isShown } ?: run { if (list.canScrollVertically(1)) list.scrollBy(0, 40) else list.scrollToPosition(0); null }
        }
        assertEquals("Tap to show $code", row.findViewById<TextView>(R.id.pickup_code_cancelled).text.toString())
        // The code kept in a bundle (the code's screen keeps it so in its intent) comes back with its travellers.
        assertEquals("1 Adult", PickupCodeWrapper((row as PickupCodeSummaryPanel).purchase!!.toBundle()).displayName)
        // The row names the code's area (the stand-in's trip, Stasjonen to Nordbyen), and the tab its tickets.
        assertNotNull(shownText(row, "Valid period ticket Sentrum - Nord"))
        assertEquals("Tickets", (main as AppCompatActivity).supportActionBar!!.title)
        row.findViewById<View>(R.id.pickup_code_summary_panel_shimmer).performClick()
        val opened = startScreen(awaitValue("code screen") { (shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity) })
        assertEquals(ViewPickupCodeActivity::class.java, opened.javaClass)
        assertEquals(code, text(opened, R.id.ticketDescription))

        val screen = Robolectric.buildActivity(EnterPickupCodeActivity::class.java, Intent(app, EnterPickupCodeActivity::class.java)).setup().get()
        val fields = views(screen.findViewById(R.id.otp_input)).filterIsInstance<EditText>()
        fields[0].setText(code.substringBefore("-"))
        fields[1].setText(code.substringAfter("-"))
        screen.findViewById<View>(R.id.download_button).performClick()
        val ticket = startScreen(awaitValue("ticket screen") {
            (shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.takeIf { it.component?.className == ViewTicketActivity::class.java.name }
        })
        awaitValue("the code's ticket") { shownText(ticket.window.decorView, "30-day ticket") }
        assertEquals("1 Adult", text(ticket, R.id.purchase_details_text_view))

        // Its row opens the code's screen again, which fetches the code afresh: picked up, it is done with.
        row.findViewById<View>(R.id.pickup_code_summary_panel_shimmer).performClick()
        val again = startScreen(awaitValue("code screen again") { (shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity) })
        awaitValue("picked up") { text(again, R.id.purchaseStatus).takeIf { it == "Picked up" } }
        // More -> the invalid purchases lists it.
        tapBottomBarTab(main, "nav_bar_more")
        val sheet = awaitValue("more sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        views(sheet.window!!.decorView.findViewById(R.id.row2)).first { it.isClickable }.performClick()
        val invalid = startNextScreen("invalid purchases")
        assertEquals(ListInvalidPurchasesActivity::class.java, invalid.javaClass)
        val listed = awaitValue("the code's row") { views(invalid.findViewById<RecyclerView>(R.id.list)).firstOrNull { it is PickupCodeSummaryPanel && it.isShown } }
        assertEquals("Tap to show $code", listed.findViewById<TextView>(R.id.pickup_code_cancelled).text.toString())
    }
}
