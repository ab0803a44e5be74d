package no.calvadex.mobile.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.SettingsIntents
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.confirmScreen
import no.calvadex.mobile.application.paymentSheet
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import no.calvadex.mobile.application.views
import app.model.parcel.PaymentReference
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
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.LocalBackend
import stubs.payment.PaymentProvider

/**
 * The settings' payment section: the stand-in's payment methods are listed, a card is added through
 * the payment page (unpaid, nothing is saved; once the test has paid it, the card is saved and
 * listed), a second one too; through the cards' menu the first is renamed and the second deleted,
 * and the next purchase's payment sheet offers the renamed card alone, which pays.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PaymentMethodsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun labels(root: View): List<String> =
        views(root).filter { it.id == R.id.element_button_label && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the shown row labelled [text] (its clickable parent). */
    private fun tap(activity: Activity, text: String) {
        var view: View? = awaitValue(text) {
            views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.isEnabled && it.text.toString() == text }
        }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next screen [activity] starts for a result that is a [type]. */
    private fun awaitStarted(activity: Activity, type: Class<out Activity>) = awaitValue(type.simpleName) {
        shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == type.name }
    }

    /**
     * Picks the card on the new-payment screen [pick]: its payment page opens on the provider's
     * payment ([paid] first by the test, when asked) and ends at its done redirect, as the
     * provider's page ends.
     */
    private fun addCard(pick: Activity, paid: Boolean = false) {
        tap(pick, "Payment card")
        val request = awaitStarted(pick, PaymentInputActivity::class.java)
        val page = start(request.intent)
        val web = views(page.window.decorView).first { it is WebView } as WebView
        assertEquals(System.getProperty("app.backend.url") + "payment/" + PaymentProvider.payments().last().paymentRef, shadowOf(web).lastLoadedUrl)
        if (paid) PaymentProvider.pay(PaymentProvider.payments().last().paymentRef)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://done.transit.example/")
        shadowOf(pick).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    /** Picks [title] in the menu of the saved card [card] in the settings' payment [list]. */
    private fun pickInMenu(list: View, card: PaymentReference, title: String) {
        list.findViewWithTag<View>("CARD - ${card.paymentRef}").performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.isVisible && it.title == title }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
    }

    /** The alert dialog shown now. */
    private fun shownDialog() = awaitValue("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    @Test
    fun cardsAddedInTheSettingsAreRenamedAndDeletedThroughTheirMenuAndTheRenamedPaysTheNextPurchase() {
        val settingsController = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup()
        val settings = settingsController.get()
        val list = settings.findViewById<View>(R.id.payments_container)
        awaitValue("payment methods") { labels(list).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Vipps", "Payment card"), labels(list))

        settings.findViewById<View>(R.id.dialog_payment_submit).performClick()
        val pickRequest = awaitStarted(settings, PickNewPaymentActivity::class.java)
        val pick = start(pickRequest.intent)
        // The provider answers unpaid: nothing is saved, and the app says so in the backend's words.
        addCard(pick)
        val message = shownDialog()
        assertEquals("The card's payment was not completed, so the card was not saved.", message.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The test pays the provider (its own call); the message's OK asks again: the card is saved.
        PaymentProvider.pay(PaymentProvider.payments().last().paymentRef)
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue("saved card") { pick.takeIf { it.isFinishing } }
        val card = shadowOf(pick).resultIntent.getParcelableExtra<PaymentReference>("p9.a")!!
        assertEquals(PaymentProvider.payments().last().paymentRef, card.paymentRef)
        shadowOf(settings).receiveResult(pickRequest.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        settingsController.pause().resume()
        awaitValue("listed card") { list.findViewWithTag<View>("CARD - ${card.paymentRef}") }
        assertEquals(listOf("Vipps", "Payment card", "Payment card"), labels(list))
        // A second card, paid at once, is saved too.
        settings.findViewById<View>(R.id.dialog_payment_submit).performClick()
        val secondRequest = awaitStarted(settings, PickNewPaymentActivity::class.java)
        val secondPick = start(secondRequest.intent)
        addCard(secondPick, paid = true)
        val second = awaitValue("second card") { secondPick.takeIf { it.isFinishing } }.let { shadowOf(it).resultIntent.getParcelableExtra<PaymentReference>("p9.a")!! }
        shadowOf(settings).receiveResult(secondRequest.intent, shadowOf(secondPick).resultCode, shadowOf(secondPick).resultIntent)
        settingsController.pause().resume()
        awaitValue("listed second card") { list.findViewWithTag<View>("CARD - ${second.paymentRef}") }

        // Through the cards' menu the first is renamed and the second deleted (after its dialog).
        pickInMenu(list, card, "Rename")
        val rename = shownDialog()
        (views(rename.window!!.decorView).first { it is EditText } as EditText).setText("Work card")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue("renamed card") { labels(list).takeIf { "Work card" in it } }
        pickInMenu(list, second, "Delete")
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue("deleted card") { list.takeIf { it.findViewWithTag<View>("CARD - ${second.paymentRef}") == null } }
        assertEquals(listOf("Vipps", "Payment card", "Work card"), labels(list))

        // The next purchase's payment sheet lists the renamed card alone and the new-payment row;
        // the card picked, the button buys, and the order goes to the stand-in with that card.
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = startScreen(awaitAppStart(MainActivity::class.java))
        val confirm = confirmScreen(main, "Single ticket", "Bus and tram")
        val sheet = paymentSheet(confirm).window!!.decorView
        assertEquals(listOf("Work card", "New payment method"), awaitValue("saved card") { labels(sheet).takeIf { it.isNotEmpty() } })
        tapText(sheet, "Work card")
        val buy = awaitValue("buy button") { confirm.findViewById<TextView>(R.id.next_btn).takeIf { it.text.toString() == "Buy ticket" } }
        buy.performClick()
        val passwordDialog = shownDialog()
        passwordDialog.findViewById<EditText>(R.id.action_button)!!.setText("abcd")
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val order = awaitValue("order") { PaymentProvider.payments().lastOrNull()?.let { LocalBackend.data!!.orders.order(it.paymentRef) } }
        assertEquals(card.paymentRef, order.body.getString("paymentReference"))
    }
}
