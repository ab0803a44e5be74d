package no.calvadex.mobile.activity

import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startScreen
import no.calvadex.mobile.application.tapText
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import no.calvadex.mobile.R
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/**
 * Another app opens the third-party launcher by its name with a journey in the link's query: the
 * screen shows the journey's stops and the products, and a product leads on to the ticket machine
 * on that journey, where the travellers are counted, and on to the purchase starting at the link's time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class ThirdPartyLauncherTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anotherAppOpensTheJourneyForPurchase() {
        // The app has been started once on this phone (registered with the backend).
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        awaitValue("main screen") { shadowOf(app).nextStartedActivity }

        // As another app sends it: by package and class name, not by class; the trip starts
        // tomorrow at 8 (the link's time in epoch seconds).
        val start = ZonedDateTime.now(ZoneId.of("Europe/Oslo")).plusDays(1).withHour(8).truncatedTo(ChronoUnit.HOURS)
        val link = Uri.Builder()
            .appendQueryParameter("from", "NSR:StopPlace:1001")
            .appendQueryParameter("to", "NSR:StopPlace:1003")
            .appendQueryParameter("zones", "TRN:TariffZone:1,TRN:TariffZone:2,TRN:TariffZone:2")
            .appendQueryParameter("time", start.toEpochSecond().toString())
            .appendQueryParameter("version", "1")
            .build()
        val intent = Intent(Intent.ACTION_VIEW, link)
            .setClassName(app.packageName, "no.calvadex.mobile.activity.ThirdPartyLauncherActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertTrue("another app can't start it", target.exported)

        val screen = Robolectric.buildActivity(ThirdPartyLauncherActivity::class.java, intent).setup().get()
        awaitValue("journey") { screen.findViewById<TextView>(R.id.to_stop_name)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("Torget", screen.findViewById<TextView>(R.id.from_stop_name).text.toString())
        assertEquals("Nordbyen", screen.findViewById<TextView>(R.id.to_stop_name).text.toString())

        val products = screen.findViewById<ViewGroup>(R.id.actions_container)
        // A product row's clickable part buys it: the ticket machine asks for the travellers on
        // the link's route.
        awaitValue("product") { products.getChildAt(0) }.findViewById<View>(R.id.clickable_row_panel_group).performClick()
        val machine = startScreen(awaitAppStart(TicketMachineActivity::class.java))
        for (stop in listOf("Torget", "Nordbyen")) awaitValue(stop) { shownText(machine.window.decorView, stop) }
        tapText(machine.window.decorView, "Single ticket")
        fun addOne(profile: String) = (awaitValue(profile) { shownText(machine.window.decorView, profile) }.parent as View)
            .findViewById<View>(R.id.card_item_second_button).performClick()
        addOne("Adults")
        addOne("Adults")
        addOne("Children")
        // Two adults at 59 kr and a child at 30 kr for the two zones of the data file.
        assertEquals("148 kr", machine.findViewById<TextView>(R.id.price_value).text.toString())
        machine.findViewById<View>(R.id.privateBuyButton).performClick()

        val confirm = startScreen(awaitAppStart(ConfirmPurchaseActivity::class.java))
        fun text(id: Int) = awaitValue("text") { confirm.findViewById<TextView>(id)?.text?.toString()?.trim()?.ifEmpty { null } }
        assertEquals("Single ticket", text(R.id.confirm_purchase_summary_view_panel))
        assertEquals("2 Adults and 1 Child", text(R.id.confirm_purchase_summary_view_progress))
        assertEquals("148 kr", text(R.id.confirm_purchase_summary_view_primary_button))
        // The ticket starts at the link's time.
        val date = start.format(DateTimeFormatter.ofPattern("EEEE dd. MMMM", Locale.ENGLISH))
        assertTrue(date, shownText(confirm.findViewById(R.id.date_pnl), date) != null)
    }
}
