package scratch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class ProbeTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start(); System.setProperty("app.device.location", "63.4300,10.3940") }
        @JvmStatic @AfterClass fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun probe() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var intent: Intent? = null
        val end = System.currentTimeMillis() + 20000
        while (intent == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); intent = shadowOf(app).nextStartedActivity }
        open(intent!!)
        for (line in (System.getProperty("probe") ?: "").split(";").filter { it.isNotBlank() }) {
            val parts = line.split("|")
            val i = Intent(app, Class.forName(parts[0]))
            for (extra in parts.drop(1)) { val (k, v) = extra.split("="); i.putExtra(k, v) }
            println("PROBE === ${parts[0]}")
            try { val a = open(i); dump(a.window.decorView, "") } catch (e: Throwable) { println("PROBE FAILED: $e"); e.printStackTrace(System.out) }
        }
    }

    private fun dump(v: View, indent: String) {
        if (v.isShown) println("PROBE $indent${v.javaClass.simpleName} ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() ?: ""} ${(v as? TextView)?.text ?: ""}")
        if (v is ViewGroup) for (k in 0 until v.childCount) dump(v.getChildAt(k), "$indent ")
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        for (k in 0 until 40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        return a
    }
}
