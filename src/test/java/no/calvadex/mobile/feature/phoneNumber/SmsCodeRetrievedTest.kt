package no.calvadex.mobile.feature.phoneNumber

import no.calvadex.mobile.application.awaitValue
import android.content.Intent
import android.os.Looper
import app.authentication.PhoneRegistrationSource
import app.consent.DataAndConsents
import app.registration.smscode.RegistrationVerificationIntentFactory
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.time.Duration
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.RegistrationEnterSmsVerificationCodeActivity
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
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
import phone.PhoneNumber

/** The SMS with the code, as Play services' SMS retriever hands it to the app, fills in the SMS code screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class SmsCodeRetrievedTest {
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
    fun retrievedCodeFillsTheCodeScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        awaitValue("main screen") { shadowOf(app).nextStartedActivity }

        // The code screen as the number screen opens it.
        val codeScreen = RegistrationVerificationIntentFactory.createIntent(app,
            DataAndConsents(PhoneNumber("+4741234567"), emptyList()), PhoneRegistrationSource.SETTINGS_PAGE)
        val screen = Robolectric.buildActivity(RegistrationEnterSmsVerificationCodeActivity::class.java, codeScreen).setup().get()

        // The screen's work after the code (its scroll down to the continue button) must not fail.
        val errors = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
        try {
            // Play services, the broadcast's sender, holds the permission that the screen asks of it.
            shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
            app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.packageName)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 4821"))
            // The screen types the code in, a digit at a time.
            awaitValue("typed code") { screen.singleFragment.smsCodeHolder.value?.takeIf { it == "4821" } }
            // The scroll follows the last digit's half-second pause, in real time.
            repeat(75) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(emptyList<Throwable>(), errors)
    }
}
