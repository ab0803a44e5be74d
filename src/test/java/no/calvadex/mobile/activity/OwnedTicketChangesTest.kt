package no.calvadex.mobile.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.PurchaseAdapter
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitStarted
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startMainScreen
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import no.calvadex.mobile.application.tapBottomBarTab
import no.calvadex.mobile.application.views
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
 * The changes of an owned running period ticket (a ticket without end, renewed until the
 * traveller ends it) from its ticket screen: new zones, and ending it now.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class OwnedTicketChangesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Buys the running period ticket (Stasjonen-Nordbyen) and opens its ticket screen; answers the main screen and it. */
    private fun ownedTicket(): Pair<Activity, FragmentActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main = startMainScreen()
        buyAndPay(main, "Running period ticket", "Bus and tram")
        val intent = awaitAppStart(ViewTicketActivity::class.java)
        val ticket = Robolectric.buildActivity(ViewTicketActivity::class.java, intent).setup().get()
        awaitValue("drawn ticket") { shownText(ticket.window.decorView, "Running period ticket") }
        return main to ticket
    }

    private fun fragment(screen: FragmentActivity) =
        screen.supportFragmentManager.fragments.first { it is ViewTicketFragment } as ViewTicketFragment

    @Test
    fun aRunningTicketIsListedAsValid() {
        val (_, ticket) = ownedTicket()
        // Its details name no end (it has none) and no span of validity.
        val validity = ticket.findViewById<TextView>(R.id.purchase_details_text_view_4).text.toString()
        assertFalse(validity, validity.startsWith("Valid"))

        // The tickets tab lists it among the valid tickets.
        val main = startScreen(ListPurchasesFragment.createIntent(app))
        val list = main.findViewById<RecyclerView>(R.id.purchase_list_grp)
        awaitValue("list with its footer") { (list.adapter as? PurchaseAdapter)?.getFooterState()?.view }
        awaitValue("the running ticket's row") {
            shownText(list, "Running period ticket") ?: run { if (list.canScrollVertically(1)) list.scrollBy(0, 40) else list.scrollToPosition(0); null }
        }
    }

    @Test
    fun anEndedTicketIsListedAsInvalid() {
        val (main, ticket) = ownedTicket()
        // The ticket screen's "Set expiration date" button, offered for a ticket without end whose product allows it; then its confirmation.
        assertTrue(fragment(ticket).ticket.isDiscounted)
        tapText(ticket.window.decorView, ticket.getString(R.string.set_expiration_date))
        val confirm = awaitValue("confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue("ended ticket") { fragment(ticket).ticket.takeIf { it.isExpired } }

        // More -> the invalid purchases lists it.
        tapBottomBarTab(main, "nav_bar_more")
        val sheet = awaitValue("more sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it != confirm } }
        views(sheet.window!!.decorView.findViewById(R.id.row2)).first { it.isClickable }.performClick()
        val screen = startNextScreen("invalid purchases")
        assertEquals(ListInvalidPurchasesActivity::class.java, screen.javaClass)
        awaitValue("the ended ticket's row") { shownText(screen.findViewById<RecyclerView>(R.id.list), "Running period ticket") }
    }

    @Test
    fun changedZonesShowOnTheTicket() {
        val (_, ticket) = ownedTicket()
        // The ticket screen's "Change zones" button, offered for a ticket without end whose product allows it.
        assertTrue(fragment(ticket).ticket.isBuyable)
        tapText(ticket.window.decorView, ticket.getString(R.string.change_zones))
        val request = awaitStarted(ticket, ChangeZonesActivity::class.java)
        val change = startScreen(request.intent)
        // The traveller picks the trip Stasjonen-Sykehuset, goes on and confirms.
        for ((row, stop) in listOf("From stop" to "Stasjonen", "To stop" to "Sykehuset")) {
            tapText(change.window.decorView, row)
            val pick = awaitStarted(change, PickLocationActivity::class.java)
            val picker = startScreen(pick.intent)
            tapText(picker.window.decorView, stop)
            shadowOf(change).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        }
        awaitValue("next button") { change.findViewById<View>(R.id.action_button).takeIf { it.isEnabled } }.performClick()
        val confirm = awaitValue("confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue("finished") { change.takeIf { it.isFinishing } }
        shadowOf(ticket).receiveResult(request.intent, shadowOf(change).resultCode, shadowOf(change).resultIntent)

        // The ticket screen's ticket, fetched again, is valid in the new zones (the screen's card shows no zones yet).
        val changed = awaitValue("changed ticket") { fragment(ticket).ticket.takeIf { it.data.validArea == "Sentrum - Sør" } }
        assertEquals(listOf("TRN:TariffZone:1", "TRN:TariffZone:3"), listOf(changed.priceInfo.firstLocation?.displayName, changed.priceInfo.lastLocation?.displayName))
    }
}
