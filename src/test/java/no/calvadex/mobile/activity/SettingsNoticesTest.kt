package no.calvadex.mobile.activity

import no.calvadex.mobile.application.awaitValue
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The settings, from the More sheet: the rows read as what they open; statistics switched off
 * show as declined; a payment card notice and a ticket notice are chosen and shown again when
 * their screens open anew; the system's link to the app's notification settings opens them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class SettingsNoticesTest {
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
    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun label(row: View) = row.findViewById<TextView>(R.id.element_button_label).text.toString()

    private fun subLabel(row: View) = row.findViewById<TextView>(R.id.element_button_sub_label).text.toString()

    /**
     * Opens the notice screen that [row] of [settings] starts, switches its first notice on and,
     * once the stand-in keeps it on ([switchedOn]), picks [duration].
     */
    private fun chooseNotice(settings: Activity, row: Int, screen: Class<out Activity>, switchedOn: () -> Boolean?, duration: String) {
        settings.findViewById<View>(row).performClick()
        val notices = Robolectric.buildActivity(screen, shadowOf(settings).nextStartedActivity).setup().get()
        awaitValue("notice switch") { notices.findViewById<View>(R.id.element_button_switch) }.performClick()
        awaitValue("notice on", switchedOn)
        awaitValue("duration rows") { views(notices.window.decorView).firstOrNull { it is RadioButton && it.isShown && it.text == duration } }
            .let { it.parent.parent as View }.performClick()
    }

    /** Whether an instance of the stand-in (the app's) keeps what [kept] looks for. */
    private fun kept(kept: (stubs.backend.BackendData.Instance) -> Boolean) = stubs.backend.LocalBackend.data!!.instances().any(kept).takeIf { it }

    /** The duration that a new [screen] shows picked. */
    private fun pickedNotice(screen: Class<out Activity>): String {
        val notices = Robolectric.buildActivity(screen).setup().get()
        return awaitValue("picked notice") { views(notices.window.decorView).filterIsInstance<RadioButton>().firstOrNull { it.isChecked && it.isShown } }.text.toString()
    }

    @Test
    fun settingsRowsStatisticsAndNotices() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, awaitValue("main screen") { shadowOf(app).nextStartedActivity }).setup().get()
        // The notices belong to the traveller's account: a password is saved (PasswordSettingsTest saves one on its screen).
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putLong("passwordPref.lastSaved", 1L).apply()

        // The More sheet's rows are named by the screens they open; the settings row opens them.
        tapBottomBarTab(main, "nav_bar_more")
        val sheet = awaitValue("More sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val rows = listOf(R.id.row1, R.id.row2, R.id.row3, R.id.credit_pass).map { sheet.findViewById<View>(it).findViewById<TextView>(R.id.card_item_first).text.toString() }
        assertEquals(listOf("Information", "Expired tickets", "Settings", "Pick up a ticket with a code"), rows)
        sheet.findViewById<View>(R.id.row3).findViewById<View>(R.id.clickable_row_panel_group).performClick()
        val settingsController = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val settings = settingsController.get()
        assertEquals("Settings", settings.supportActionBar!!.title.toString())
        // A notice row shows no label while its notices load.
        awaitValue("notice rows") { listOf(R.id.sticky_ticket_settings, R.id.allow_repeat_purchase).map { settings.findViewById<View>(it) }.takeIf { rows -> rows.all { it.isShown && it.isEnabled } } }
        assertEquals("Payment card notices", label(settings.findViewById(R.id.sticky_ticket_settings)))
        assertEquals("Ticket notices", label(settings.findViewById(R.id.allow_repeat_purchase)))
        assertEquals(listOf("Advanced settings", "E-mail address", "Restore tickets", "Receipts by e-mail"),
            listOf(R.id.btDownloadFeedback, R.id.btFavoriteHide, R.id.downloadFieldsLayout, R.id.orgSettings).map { label(settings.findViewById(it)) })
        // The version reads the manifest's version name; the card that no code fills stays hidden.
        assertEquals("Version 1.0", settings.findViewById<TextView>(R.id.versionText).text.toString())
        assertFalse(settings.findViewById<View>(R.id.cardDownloadTermsAndConditions).isShown)

        // Statistics switched off on their screen read as declined in the settings.
        settings.findViewById<View>(R.id.cardDownloadContacts).performClick()
        val statistics = Robolectric.buildActivity(StatisticsSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        val allow = views(statistics.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "AllowSendingStatistics" }
        allow.config[SemanticsActions.OnClick].action!!.invoke()
        settingsController.pause().resume()
        assertEquals("Declined", subLabel(settings.findViewById(R.id.cardDownloadContacts)))

        // A payment card notice and a ticket notice are chosen, and their screens show them again.
        chooseNotice(settings, R.id.sticky_ticket_settings, PaymentNotificationSettingsActivity::class.java, { kept { it.paymentCardNotice == 7 * 24 * 60 } }, "14 days before")
        awaitValue("kept card notice") { kept { it.paymentCardNotice == 14 * 24 * 60 } }
        assertEquals("14 days before", pickedNotice(PaymentNotificationSettingsActivity::class.java))
        chooseNotice(settings, R.id.allow_repeat_purchase, TicketNotificationSettingsActivity::class.java, { kept { it.ticketNotices[1] == 15 } }, "30 minutes before")
        awaitValue("kept ticket notice") { kept { it.ticketNotices[1] == 30 } }
        assertEquals("30 minutes before", pickedNotice(TicketNotificationSettingsActivity::class.java))
        // Back on the settings, the ticket row names the notice that is on.
        settingsController.pause().resume()
        awaitValue("ticket row summary") { subLabel(settings.findViewById(R.id.allow_repeat_purchase)).takeIf { it == "Notice before the ticket expires" } }

        // The system's notification settings of the app link to the app's own.
        val link = Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.NOTIFICATION_PREFERENCES").setPackage(app.packageName)
        val proxy = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(DeepSettingsNotificationPreferencesProxyActivity::class.java.name, proxy.name)
        val opened = Robolectric.buildActivity(DeepSettingsNotificationPreferencesProxyActivity::class.java, link).setup().get()
        val next = shadowOf(opened).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next.component!!.className)
        assertEquals("asn", next.getStringExtra("ase"))
    }
}
