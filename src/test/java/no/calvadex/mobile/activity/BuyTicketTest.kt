package no.calvadex.mobile.activity

import no.calvadex.mobile.application.awaitValue
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cache.CacheReference
import app.cache.CacheType
import app.offline.ZoneMapDbWriter
import app.ticket.list.PurchaseAdapter
import com.google.android.material.textfield.TextInputLayout
import java.io.BufferedReader
import java.io.StringReader
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.application.DataApplication
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.payment.PaymentProvider

/**
 * Buying a ticket from the tickets tab: the ticket machine prices the trip from Stasjonen to
 * Nordbyen for the travellers and hands it to the confirm screen; there a purchase password is
 * made, the card picked and the order paid with the payment provider's stand-in, which answers
 * unpaid until the test pays it, and then the ticket shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
// The test with the bought ticket runs last: the app's singletons carry it into a later start in
// this JVM, whose tickets tab then never ends loading.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    /** The next screen [activity] starts for a result that is a [type] (others started before are passed over). */
    private fun awaitStarted(activity: Activity, type: Class<out Activity>) = awaitValue(type.simpleName) {
        shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == type.name }
    }

    /** Picks [stop] in the picker that the route row [row] opens, once [opened] has seen the picker. */
    private fun pickStop(machine: Activity, row: String, stop: String, opened: (Activity) -> Unit = {}) {
        tap(machine.window.decorView, row)
        val request = awaitStarted(machine, PickLocationActivity::class.java)
        val picker = start(request.intent)
        opened(picker)
        tap(picker.window.decorView, stop)
        assertTrue(picker.isFinishing)
        shadowOf(machine).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The ticket machine of "Bus and tram", opened from the tickets tab of a started app. */
    private fun ticketMachine(): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main = start(awaitValue("main screen") { shadowOf(app).nextStartedActivity })
        awaitValue("loaded list") { main.findViewById<View>(R.id.loading_grp)?.takeIf { it.visibility == View.GONE } }
        main.findViewById<View>(R.id.new_ticket_button).performClick()
        val sheet = awaitValue("ticket sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        tap(sheet.window!!.decorView, "Bus and tram")
        return start(awaitValue("ticket machine") { shadowOf(app).nextStartedActivity })
    }

    /** The confirm screen's intent for a single ticket Stasjonen-Nordbyen for 2 adults and 1 child. */
    private fun buyFromTheTicketMachine(): Intent {
        val machine = ticketMachine()
        val buy = machine.findViewById<View>(R.id.privateBuyButton)

        pickStop(machine, "From stop", "Stasjonen")
        assertFalse("no to-stop: no purchase", buy.isEnabled)
        pickStop(machine, "To stop", "Nordbyen")
        // The stand-in prices the trip (two zones); the product card then offers the data file's
        // products, each once (not once a traveller profile), whichever travellers are counted.
        val products = listOf("Single ticket", "30-day ticket", "Running period ticket")
        fun offered() = views(machine.findViewById(R.id.options)).filter { it.id == R.id.element_button_label && it.isShown }.map { (it as TextView).text.toString() }
        assertEquals(products, awaitValue("products") { offered().takeIf { it.isNotEmpty() } })
        tap(machine.window.decorView, "Single ticket")
        assertFalse("no traveller: no purchase", buy.isEnabled)
        fun addOne(profile: String) = (awaitValue(profile) { shownText(machine.window.decorView, profile) }.parent as View)
            .findViewById<View>(R.id.card_item_second_button).performClick()
        addOne("Adults")
        addOne("Adults")
        addOne("Children")
        assertEquals(products, offered())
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

    /**
     * The zone row opens the picker on the data file's zones, and the zone picked fills the row. A
     * zone answer cut off in its body leaves the stored zones as they were.
     */
    @Test
    fun theZonePickerListsTheZones() {
        val machine = ticketMachine()
        pickStop(machine, "From zone", "Zone • Sentrum") { picker ->
            fun listed() = views(picker.findViewById(R.id.recycler_view)).filter { it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString() }
            assertEquals(listOf("Zone • Sentrum", "Zone • Nord", "Zone • Sør"), awaitValue("zones") { listed().takeIf { it.isNotEmpty() } })
        }
        awaitValue("zone row") { shownText(machine.window.decorView, "Sentrum") }

        val database = AppDatabase.instance!!
        fun <T> offMain(work: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { work() }).get()
        fun stored() = offMain { database.query("SELECT name FROM zones", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }
        val zones = stored()
        assertEquals(listOf("Nord", "Sentrum", "Sør"), zones.sorted())
        val cutOff = offMain { runCatching { ZoneMapDbWriter().write((app as DataApplication).dataStoreManager, app, TraceId("test"), CacheReference(CacheType.ZONES, 102), BufferedReader(StringReader("[{\"zoneId\": \"TRN:Tar"))) } }
        assertTrue(cutOff.isFailure)
        assertEquals(zones, stored())
    }

    private fun shownDialog(): android.app.Dialog = awaitValue("dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    /**
     * From the confirm screen [confirm] of a new traveller to the payment: a purchase password is
     * made (a mismatched repeat is refused), the payment sheet's card picked and the purchase
     * password given; the order's payment page is then opened, after [beforePage] (a test paying
     * the provider). The page (the provider's stand-in) sends the traveller on to the app's done
     * address at once, and its result goes back to [confirm].
     */
    private fun orderAndPay(confirm: Activity, beforePage: () -> Unit = {}) {
        confirm.findViewById<View>(R.id.next_btn).performClick()
        val passwordRequest = awaitStarted(confirm, NewPasswordActivity::class.java)
        val newPassword = start(passwordRequest.intent)
        fun submit(repeat: String) {
            newPassword.findViewById<EditText>(R.id.fromPasswordTxt).setText("abcd")
            newPassword.findViewById<EditText>(R.id.toPasswordTxt).setText(repeat)
            newPassword.findViewById<ViewGroup>(R.id.acceptAgeLayout).getChildAt(0).performClick()
        }
        submit("abce")
        assertEquals(newPassword.getString(R.string.register_step3_error_passwd_match),
            newPassword.findViewById<TextInputLayout>(R.id.toPasswordInputLayout).error?.toString())
        submit("abcd")
        awaitValue("saved password") { newPassword.takeIf { it.isFinishing } }
        shadowOf(confirm).receiveResult(passwordRequest.intent, shadowOf(newPassword).resultCode, shadowOf(newPassword).resultIntent)

        // The payment sheet lists the stand-in's methods the device can pay with: the card.
        tap(shownDialog().window!!.decorView, "Payment card")
        val buy = awaitValue("buy button") { confirm.findViewById<TextView>(R.id.next_btn).takeIf { it.text.toString() == confirm.getString(2131952751) } }
        buy.performClick()
        // The order carries the purchase password.
        val passwordDialog = shownDialog() as AlertDialog
        passwordDialog.findViewById<EditText>(R.id.action_button)!!.setText("abcd")
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val request = awaitStarted(confirm, PaymentInputActivity::class.java)
        beforePage()
        val page = start(request.intent)
        awaitValue("payment page done") { page.takeIf { it.isFinishing } }
        shadowOf(confirm).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    @Test
    fun anUnpaidPaymentEndsInTheBackendsMessage() {
        val confirm = start(buyFromTheTicketMachine())
        orderAndPay(confirm)
        // The provider answers unpaid: the backend's message.
        val message = awaitValue("unpaid message") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }
        }
        assertEquals("The payment was not completed, so nothing was bought.", message.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun whenTheTestPaysTheProviderTheTicketArrives() {
        val confirm = start(buyFromTheTicketMachine())
        // The test pays the provider (its own call) before the page ends.
        orderAndPay(confirm) { PaymentProvider.pay(PaymentProvider.payments().last().paymentRef) }

        val ticket = start(awaitValue("ticket screen") {
            shadowOf(confirm).nextStartedActivity?.takeIf { it.component?.className == ViewTicketActivity::class.java.name }
        })
        assertEquals("Single ticket", awaitValue("ticket") { shownText(ticket.window.decorView, "Single ticket") }.text.toString())
        // A tap on the ticket shows it for inspection: its travellers, and from and to (the zones).
        ticket.findViewById<View>(R.id.ticketPanel).performClick()
        awaitValue("inspected ticket") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { shownText(it, "2 Adults, 1 Child, Sentrum - Nord") } }

        // The tickets tab lists the bought ticket; its row opens the ticket. The list is laid out
        // (scrolled on) once its header and footer rows are in place, as they come after the rows.
        val main = start(ListPurchasesFragment.createIntent(app))
        val list = main.findViewById<RecyclerView>(R.id.purchase_list_grp)
        awaitValue("list with its footer") { (list.adapter as? PurchaseAdapter)?.getFooterState()?.view }
        awaitValue("ticket row") {
            shownText(list, "Single ticket") ?: run { if (list.canScrollVertically(1)) list.scrollBy(0, 40) else list.scrollToPosition(0); null }
        }
        tap(list, "Single ticket")
        val viewed = start(awaitValue("viewed ticket") { shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity })
        assertEquals(ViewTicketActivity::class.java, viewed.javaClass)
        awaitValue("ticket") { shownText(viewed.window.decorView, "Single ticket") }
        awaitValue("travellers") { shownText(viewed.window.decorView, "2 Adults, 1 Child") }
        // Its details: its validity in words, and behind Show details the order number and the receipt.
        assertTrue(viewed.findViewById<TextView>(R.id.purchase_details_text_view_4).text.startsWith("Valid until "))
        // The ticket card itself: its product, zones (the stops picked resolve to their zones, as the
        // action shows a zones tab), travellers and validity.
        val card = viewed.findViewById<View>(R.id.ticketPanel)
        for (text in listOf("Single ticket", "Valid ticket Sentrum - Nord", "2 Adults, 1 Child")) assertTrue(text, shownText(card, text) != null)
        assertTrue(views(card).any { it is TextView && it.isShown && it.text.startsWith("Valid until ") })
        tap(viewed.window.decorView, "Show details")
        for (text in listOf("Order number 1", "Send receipt", "Hide details")) assertTrue(text, shownText(viewed.window.decorView, text) != null)
        viewed.findViewById<View>(R.id.ticketPanel).performClick()
        awaitValue("zones") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == viewed }?.window?.decorView?.let { shownText(it, "2 Adults, 1 Child, Sentrum - Nord") } }
    }
}
