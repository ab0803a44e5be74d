package no.calvadex.mobile.application

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.LocalDate
import java.time.ZoneOffset
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.NewPasswordActivity
import no.calvadex.mobile.activity.PaymentInputActivity
import no.calvadex.mobile.activity.PickLocationActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.payment.PaymentProvider

/** The shown text view that reads [text] under [root]. */
fun shownText(root: View, text: String): TextView? =
    views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

/** Taps the text as a person does: the clickable row (or button) it stands in. */
fun tapText(root: View, text: String) {
    var view: View? = awaitValue(text) { shownText(root, text) }
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
}

fun startScreen(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The start of a [type] screen that [activity] asked a result of (awaited). */
fun awaitStarted(activity: Activity, type: Class<out Activity>) = awaitValue(type.simpleName) {
    shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == type.name }
}

private fun shownDialog(): android.app.Dialog = awaitValue("dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

/** Picks [day] in the date picker on show (Material's calendar, a month at a time), then OK. */
fun pickDay(day: LocalDate) {
    val millis = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    val picker = awaitValue("date picker") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
    fun grid() = views(picker).filterIsInstance<GridView>().firstOrNull { g -> (0 until g.adapter.count).any { g.adapter.getItem(it) == millis } }
    if (grid() == null) picker.findViewById<View>(com.google.android.material.R.id.month_navigation_next).performClick()
    val grid = awaitValue("day $day") { grid() }
    val position = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == millis }
    grid.performItemClick(null, position, grid.adapter.getItemId(position))
    picker.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
}

/**
 * From the tickets tab of [main] to the confirm screen, as a traveller goes: the sheet's
 * [sheetRows] in turn (the action, or the pickup-code row and then its action), the [trip]
 * (Stasjonen-Nordbyen) and [product] for one adult on the ticket machine.
 */
fun confirmScreen(main: Activity, product: String, vararg sheetRows: String, trip: Pair<String, String> = "Stasjonen" to "Nordbyen"): Activity {
    val app = RuntimeEnvironment.getApplication()
    awaitValue("loaded list") { main.findViewById<View>(R.id.loading_grp)?.takeIf { it.visibility == View.GONE } }
    main.findViewById<View>(R.id.new_ticket_button).performClick()
    for (row in sheetRows) tapText(shownDialog().window!!.decorView, row)
    val machine = startScreen(awaitValue("ticket machine") { shadowOf(app).nextStartedActivity })
    for ((row, stop) in listOf("From stop" to trip.first, "To stop" to trip.second)) {
        tapText(machine.window.decorView, row)
        val request = awaitStarted(machine, PickLocationActivity::class.java)
        val picker = startScreen(request.intent)
        tapText(picker.window.decorView, stop)
        shadowOf(machine).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }
    tapText(machine.window.decorView, product)
    (awaitValue("Adults") { shownText(machine.window.decorView, "Adults") }.parent as View)
        .findViewById<View>(R.id.card_item_second_button).performClick()
    machine.findViewById<View>(R.id.privateBuyButton).performClick()
    return startScreen(awaitValue("confirm screen") { shadowOf(machine).nextStartedActivity ?: shadowOf(app).nextStartedActivity })
}

/**
 * Next on the confirm screen [confirm]: the purchase password is made on the first purchase of the
 * phone; answers the payment sheet that then shows.
 */
fun paymentSheet(confirm: Activity): android.app.Dialog {
    val app = RuntimeEnvironment.getApplication()
    confirm.findViewById<View>(R.id.next_btn).performClick()
    val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)
    if (prefs.getLong("passwordPref.lastSaved", 0L) == 0L) {
        val passwordRequest = awaitStarted(confirm, NewPasswordActivity::class.java)
        val newPassword = startScreen(passwordRequest.intent)
        newPassword.findViewById<EditText>(R.id.fromPasswordTxt).setText("abcd")
        newPassword.findViewById<EditText>(R.id.toPasswordTxt).setText("abcd")
        newPassword.findViewById<ViewGroup>(R.id.acceptAgeLayout).getChildAt(0).performClick()
        awaitValue("saved password") { newPassword.takeIf { it.isFinishing } }
        shadowOf(confirm).receiveResult(passwordRequest.intent, shadowOf(newPassword).resultCode, shadowOf(newPassword).resultIntent)
    }
    return shownDialog()
}

/**
 * Buys from the tickets tab of [main], as a traveller does: [confirmScreen] with the sheet's
 * [sheetRows], the [trip] and [product]; then on the confirm screen what [onConfirm] does there
 * first (a start date...), and [confirmAndPay]. Answers the confirm screen.
 */
fun buyAndPay(main: Activity, product: String, vararg sheetRows: String, trip: Pair<String, String> = "Stasjonen" to "Nordbyen", onConfirm: (Activity) -> Unit = {}): Activity {
    val confirm = confirmScreen(main, product, *sheetRows, trip = trip)
    onConfirm(confirm)
    confirmAndPay(confirm)
    return confirm
}

/**
 * Goes on from the [confirm] screen: the purchase password (made on the first purchase of the
 * phone), the card, and the payment, which the test pays with the provider's stand-in.
 */
fun confirmAndPay(confirm: Activity) {
    tapText(paymentSheet(confirm).window!!.decorView, "Payment card")
    awaitValue("buy button") { confirm.findViewById<TextView>(R.id.next_btn).takeIf { it.text.toString() == confirm.getString(2131952751) } }.performClick()
    val passwordDialog = shownDialog() as AlertDialog
    passwordDialog.findViewById<EditText>(R.id.action_button)!!.setText("abcd")
    passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // The payment page ends at its done redirect, once the test has paid the provider.
    val request = awaitStarted(confirm, PaymentInputActivity::class.java)
    val page = startScreen(request.intent)
    val web = views(page.window.decorView).first { it is WebView } as WebView
    PaymentProvider.pay(PaymentProvider.payments().last().paymentRef)
    shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://done.transit.example/")
    shadowOf(confirm).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
}
