package no.calvadex.mobile.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.SettingsIntents
import no.calvadex.mobile.application.awaitAppStart
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import no.calvadex.mobile.application.awaitValue
import no.calvadex.mobile.application.buyAndPay
import no.calvadex.mobile.application.shownText
import no.calvadex.mobile.application.startNextScreen
import no.calvadex.mobile.application.tapCompose
import no.calvadex.mobile.application.typeCompose
import no.calvadex.mobile.application.views
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.backend.ErrorAnswers
import stubs.backend.LocalBackend

/**
 * Restoring another phone's instance onto this one, from the settings' restore list: by the phone
 * number registered there (with the code sent to it) and by its instance name (with its
 * password; a wrong one is told in the password dialog, in the backend's words); each ends on the restore summary, which
 * shows the restored tickets.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class RestoreTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = TestBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = TestBackend.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The other phone's call to the backend stand-in, as its app makes it. */
    private fun call(method: String, path: String, token: String?, body: String): String {
        val connection = URL(System.getProperty("app.backend.url") + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", it) }
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(path, true, connection.responseCode in 200..299)
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The first phone: an instance with a registered number. */
    private fun firstPhone() {
        val instance = JSONObject(call("POST", "v2/instance", null, """{"phoneType": "Pixel 7"}"""))
        val token = instance.getString("instanceId")
        call("POST", "v2/profile/verificationCode", token, "\"+4741234567\"")
        val code = LocalBackend.data!!.verificationCode("+4741234567")
        call("PUT", "v2/profile", token, """{"phoneNumber": {"countryCode": "+47", "phoneNumber": "+4741234567", "e164": "+4741234567"},
            "verificationCode": "$code", "consents": [{"legalBasisRef": "phone-storage", "userApproved": true}]}""")
    }

    /** The settings' restore list, and the restore row [row] on it. */
    private fun openRestore(row: Int): Activity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup().get()
        awaitValue("restore row") { settings.findViewById<View>(R.id.downloadFieldsLayout).takeIf { it.hasOnClickListeners() } }.performClick()
        val list = startNextScreen("restore list")
        list.findViewById<View>(row).performClick()
        return startNextScreen("restore screen")
    }

    private fun assertRestored(): Activity {
        val summary = startNextScreen("restore summary")
        assertEquals(RestoreSummaryActivity::class.java, summary.javaClass)
        val done = app.getString(R.string.restore_completed, app.getString(R.string.app_name))
        awaitValue("summary text") { views(summary.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == done } }
        return summary
    }

    @Test
    fun anotherPhonesInstanceRestoresFromItsNumberAndFromItsName() {
        // This phone buys a ticket; then it is set up anew (its next request registers an instance
        // of its own, as a new install's does): the first instance is the other phone's now.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        buyAndPay(startNextScreen("main screen"), "Single ticket", "Bus and tram")
        // The paid purchase opens its ticket over the tickets tab, both screens started at once.
        awaitAppStart(ViewTicketActivity::class.java)
        while (shadowOf(app).nextStartedActivity != null) continue
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)
        val name = LocalBackend.data!!.instance(prefs.getString("instanceId", null)!!).instanceName
        prefs.edit().remove("instanceId").commit()
        // Frames come as time passes, as the console has them, so spinners let the looper go idle.
        ShadowChoreographer.setPaused(true)
        firstPhone()

        val numberScreen = openRestore(R.id.restore_phone_number_row)
        typeCompose(numberScreen, 0, "41234567")
        tapCompose(numberScreen, "Continue")
        val codeScreen = startNextScreen("SMS code screen")
        val code = awaitValue("SMS") { LocalBackend.data!!.verificationCode("+4741234567") }
        code.forEachIndexed { i, digit -> typeCompose(codeScreen, i, digit.toString()) }
        tapCompose(codeScreen, "Continue")
        assertRestored()

        val nameScreen = openRestore(R.id.restore_app_id_row)
        val field = views(nameScreen.findViewById(R.id.app_id_input)).first { it is EditText } as EditText
        field.setText(name)
        nameScreen.findViewById<View>(R.id.restore_btn).performClick()
        val dialog = awaitValue("password dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog? }
        // Its OK button takes the password once the dialog has come on screen (a frame later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val password = views(dialog.window!!.decorView).first { it is EditText } as EditText
        // A wrong password is told in the dialog, in the backend's words; the dialog stays open for another try.
        password.setText("wxyz")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val told = awaitValue("wrong password") { dialog.findViewById<TextView>(R.id.title)!!.takeIf { it.isShown && it.text.isNotEmpty() } }
        assertEquals(ErrorAnswers.body("USER_UNAUTHORIZED").getString("message"), told.text.toString())
        password.setText("abcd")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The summary's button shows the restored ticket, on the tickets tab.
        assertRestored().findViewById<View>(R.id.restore_notice_headline_button).performClick()
        val main = startNextScreen("tickets tab")
        awaitValue("restored ticket") { shownText(main.window.decorView, "Single ticket") }
    }
}
