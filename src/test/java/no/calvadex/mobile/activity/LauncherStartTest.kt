package no.calvadex.mobile.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The start: the launcher, as the launcher intent opens it, hands on to the main screen, whose tabs switch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class LauncherStartTest {
    companion object {
        /** The backend stand-in, started before the application reads its environment. */
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun launcherHandsOnToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        // The launcher's checks run off the main thread against the backend stand-in.
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
            if (next == null) Thread.sleep(50)
        }
        assertNotNull("the launcher started no activity", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // A few frames, so the bottom bar is composed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A new device has no tickets: the main screen opens on the tickets tab.
        assertTrue(shown(main) is ListPurchasesFragment)
        // The bottom bar's departures tab brings its screen, once the tab is stored.
        tab(main, "nav_bar_realtime")
        val until = System.currentTimeMillis() + 5_000
        while (shown(main) !is ListRealtimeFragment && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(shown(main) is ListRealtimeFragment)
    }

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(no.calvadex.mobile.R.id.fragment_container)

    /** Taps the bottom bar's tab with [tag] through its Compose click action. */
    private fun tab(main: MainActivity, tag: String) {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
        val bar = views(main.window.decorView).first { it is ViewRootForTest } as ViewRootForTest
        val item = nodes(bar.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        item.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
