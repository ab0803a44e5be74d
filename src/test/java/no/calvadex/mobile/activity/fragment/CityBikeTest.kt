package no.calvadex.mobile.activity.fragment

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import java.net.URL
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.NewPasswordActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.tapBottomBarTab
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * The city-bike tab on a new device that allows its location: the purchase password is asked
 * first; once it is saved the tab's web view opens the backend's city-bike page, which lists the
 * bike stations; a later visit asks for no password again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class CityBikeTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun thePasswordLeadsToTheStationsPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup()
        val main = mainScreen.get()
        idle()
        // The bottom bar is composed a few frames after the start.
        waitFor { runCatching { tapBottomBarTab(main, "nav_bar_citybike") }.getOrNull() }

        // The tab asks for a new purchase password first.
        val asked = waitFor { shadowOf(main).nextStartedActivityForResult?.takeIf { it.intent.component?.className == NewPasswordActivity::class.java.name } }
        // Location is allowed, but the page waits behind the password, which accepts the terms.
        assertNull(main.findViewById<WebView>(R.id.citybike_webview)?.url)
        // The password screen covers the tab, which gets its result before it resumes.
        mainScreen.pause().stop()
        val password = Robolectric.buildActivity(NewPasswordActivity::class.java, asked.intent).setup().get()
        password.findViewById<EditText>(R.id.fromPasswordTxt).setText("abcd")
        password.findViewById<EditText>(R.id.toPasswordTxt).setText("abcd")
        password.findViewById<ViewGroup>(R.id.acceptAgeLayout).getChildAt(0).performClick()
        waitFor { password.takeIf { it.isFinishing } }
        shadowOf(main).receiveResult(asked.intent, shadowOf(password).resultCode, shadowOf(password).resultIntent)
        mainScreen.restart().resume()

        // The page shows once loaded (the start's web renderer fetches it).
        val webView = main.findViewById<WebView>(R.id.citybike_webview)
        waitFor { webView.title?.takeIf { webView.isShown } }
        assertEquals("City bikes", webView.title)
        assertTrue(webView.url, webView.url!!.startsWith(System.getProperty("app.backend.url") + "citybike/?instanceId="))
        assertTrue(URL(webView.url).readText().contains("Torget: 7 bikes, 13 free spaces"))

        // The saved password accepted the terms: the next visit asks for none.
        tapBottomBarTab(main, "nav_bar_ticket")
        // The tab changes once the selected tab is stored.
        waitFor { main.supportFragmentManager.findFragmentByTag("Tickets")?.takeIf { it.isResumed } }
        tapBottomBarTab(main, "nav_bar_citybike")
        val again = waitFor { main.findViewById<WebView>(R.id.citybike_webview)?.takeIf { it !== webView && it.isShown && it.title != null } }
        assertEquals("City bikes", again.title)
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lets the main thread and the work off it run until [value] gives something, at most 20 s. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            value()?.let { return it }
            idle()
            Thread.sleep(50)
        }
        return value() ?: throw AssertionError("waited in vain")
    }
}
