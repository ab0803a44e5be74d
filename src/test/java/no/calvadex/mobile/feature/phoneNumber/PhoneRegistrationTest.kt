package no.calvadex.mobile.feature.phoneNumber

import android.widget.TextView
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.SettingsActivity
import no.calvadex.mobile.activity.fragment.SettingsIntents
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.composeNodes
import no.calvadex.mobile.application.composeText
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.tapCompose
import no.calvadex.mobile.application.typeCompose
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.ErrorAnswers
import stubs.backend.LocalBackend

/**
 * Phone registration from the settings: a number that can't be one is refused as not valid; a
 * wrong SMS code is told on the code screen in the backend's words, and the screen stays; the
 * right one registers the number, which the settings then show once, as typed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PhoneRegistrationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    @Test
    fun aWrongCodeIsToldAndTheRightOneRegistersTheNumber() {
        // Frames come as time passes, as the console has them, so the continue button's spinner
        // lets the looper go idle.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val settingsController = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup()
        val settings = settingsController.get()
        awaitValue("phone row") { settings.findViewById<android.view.View>(R.id.orgApp).takeIf { it.hasOnClickListeners() } }.performClick()
        val registration = startNextScreen("phone registration")
        tapCompose(registration, "Add phone number")
        val numberScreen = startNextScreen("phone number screen")
        typeCompose(numberScreen, 0, "12")
        tapCompose(numberScreen, "Store phone number The phone number is used to restore tickets.")
        tapCompose(numberScreen, "Continue")
        // A number that can't be one is refused as such.
        awaitValue("refusal") { composeNodes(numberScreen).firstOrNull { composeText(it) == app.getString(R.string.phone_number_not_valid) } }
        tapCompose(numberScreen, app.getString(R.string.button_ok))
        typeCompose(numberScreen, 0, "41234567")
        tapCompose(numberScreen, "Continue")
        val codeScreen = startNextScreen("SMS code screen")
        // The SMS, as the stand-in prints it.
        val code = awaitValue("SMS") { LocalBackend.data!!.verificationCode("+4741234567") }
        fun enter(digits: String) {
            digits.forEachIndexed { i, digit -> typeCompose(codeScreen, i, digit.toString()) }
            tapCompose(codeScreen, "Continue")
        }
        enter(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        // The code screen's own dialog, in the backend's words, whose OK leaves the screen open for another try.
        awaitValue("error dialog") { composeNodes(codeScreen).firstOrNull { composeText(it) == app.getString(R.string.app_ui3_error) } }
        assertEquals(1, composeNodes(codeScreen).count { composeText(it) == ErrorAnswers.body("SMS_CODE_INVALID").getString("message") })
        tapCompose(codeScreen, app.getString(R.string.button_ok))
        assertFalse(codeScreen.isFinishing)
        enter(code)
        // The number reaches the backend (the screen then goes up to the settings, which
        // Robolectric leaves undone).
        awaitValue("registration") { LocalBackend.data!!.instances().firstOrNull { it.phoneNumber != null } }
        settingsController.pause().resume()
        val row = settings.findViewById<android.view.View>(R.id.orgApp)
        assertEquals("+47 41 23 45 67", awaitValue("number") {
            row.findViewById<TextView>(R.id.element_button_sub_label).text.toString().takeIf { it.startsWith("+") }
        })
    }
}
