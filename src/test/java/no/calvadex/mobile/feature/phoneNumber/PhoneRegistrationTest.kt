package no.calvadex.mobile.feature.phoneNumber

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.authentication.PhoneRegistrationSource
import java.time.Duration
import no.calvadex.mobile.activity.PhoneRegistrationActivity
import no.calvadex.mobile.activity.RegistrationEnterPhoneNumberActivity
import no.calvadex.mobile.activity.RegistrationEnterSmsVerificationCodeActivity
import no.calvadex.mobile.application.StartApplication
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
import phone.registration.PhoneRegistrationIntents
import stubs.backend.LocalBackend

/** Phone registration from the settings: the number and its consent lead to the SMS code step, with a code sent to the number. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PhoneRegistrationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            val port = LocalBackend.start(0)
            System.setProperty("app.environment", "LOCAL")
            System.setProperty("app.backend.url", "http://localhost:$port/")
        }

        @JvmStatic @AfterClass fun stopBackend() = LocalBackend.stop()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun tap(activity: Activity, label: String) = nodes(activity)
        .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ").orEmpty().startsWith(label) }.config[SemanticsActions.OnClick].action!!.invoke()
    private fun fields(activity: Activity) = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The activity [from] starts next, waiting for the backend's answer meanwhile. */
    private fun next(from: Activity): Intent {
        repeat(200) { idle(); shadowOf(from).nextStartedActivity?.let { return it }; Thread.sleep(50) }
        throw AssertionError("no screen started")
    }

    @Test
    fun aNumberLeadsToTheSmsCodeStep() {
        val app = RuntimeEnvironment.getApplication()
        val start = Robolectric.buildActivity(PhoneRegistrationActivity::class.java,
            PhoneRegistrationIntents.createIntent(app, PhoneRegistrationSource.SETTINGS_PAGE)).setup().get()
        idle()
        tap(start, "Add phone number")
        val enter = Robolectric.buildActivity(RegistrationEnterPhoneNumberActivity::class.java, next(start)).setup().get()
        idle()
        fields(enter).single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("41234567"))
        tap(enter, "Store phone number")
        idle()
        tap(enter, "Continue")
        val smsIntent = next(enter)
        assertEquals(RegistrationEnterSmsVerificationCodeActivity::class.java.name, smsIntent.component!!.className)
        // The code screen opens on what the number screen handed on, and the stand-in has sent the SMS.
        val sms = Robolectric.buildActivity(RegistrationEnterSmsVerificationCodeActivity::class.java, smsIntent).setup().get()
        idle()
        assertEquals(4, fields(sms).size)
        assertEquals(4, LocalBackend.data!!.verificationCode("+4741234567")!!.length)
    }
}
