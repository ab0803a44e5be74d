package no.calvadex.mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import no.calvadex.mobile.activity.fragment.NewPasswordIntentFactory
import no.calvadex.mobile.activity.fragment.NewPasswordMode
import no.calvadex.mobile.activity.fragment.SettingsIntents
import no.calvadex.mobile.application.StartApplication
import no.calvadex.mobile.application.TestBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import stubs.backend.ErrorAnswers

/**
 * The purchase password: a new one is saved (a mismatched repeat refused with its message); the
 * settings then offer change password (a wrong current password refused, the right one changes it)
 * and the fare limit behind the password, which is saved and read back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApplication::class)
class PasswordSettingsTest {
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
    private fun <T> awaitValue(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Compose state written outside a composition (a request's answer) reaches the screen
            // once the global snapshot's changes are sent; the sender that Compose starts runs on
            // the main looper of the first test class that started it, so the test sends them.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun composeNodes(activity: Activity): List<SemanticsNode> {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
        return views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
    }

    /** The fare limit screen, opened from [settings], past its password dialog with [password]. */
    private fun openFareLimit(settings: Activity, password: String): Activity {
        settings.findViewById<View>(R.id.button_lookup_view).performClick()
        val fareLimit = Robolectric.buildActivity(ChangeFareLimitPasswordActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val dialog = awaitValue("password dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        dialog.findViewById<EditText>(R.id.action_button)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return fareLimit
    }

    @Test
    fun aSavedPasswordGuardsPasswordChangeAndFareLimit() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val main: Intent = awaitValue("main screen") { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        // The new password screen, as the purchase opens it: a mismatched repeat shows its message.
        val newPassword = Robolectric.buildActivity(NewPasswordActivity::class.java,
            NewPasswordIntentFactory.createIntent(app, NewPasswordMode.NEW_PASSWORD_PRIMARY)).setup().get()
        // Ticking "show password" shows both fields' text, still with a text keyboard.
        newPassword.findViewById<View>(R.id.wlanSettingsCheckBox).performClick()
        for (id in listOf(R.id.fromPasswordTxt, R.id.toPasswordTxt))
            assertEquals(InputType.TYPE_CLASS_TEXT, newPassword.findViewById<EditText>(id).inputType and InputType.TYPE_MASK_CLASS)
        newPassword.findViewById<EditText>(R.id.fromPasswordTxt).setText("abcd")
        newPassword.findViewById<EditText>(R.id.toPasswordTxt).setText("abce")
        newPassword.findViewById<ViewGroup>(R.id.acceptAgeLayout).getChildAt(0).performClick()
        assertEquals(newPassword.getString(R.string.register_step3_error_passwd_match),
            newPassword.findViewById<TextInputLayout>(R.id.toPasswordInputLayout).error?.toString())
        newPassword.findViewById<EditText>(R.id.toPasswordTxt).setText("abcd")
        newPassword.findViewById<ViewGroup>(R.id.acceptAgeLayout).getChildAt(0).performClick()
        awaitValue("saved password") { newPassword.takeIf { it.isFinishing } }
        assertNotEquals(0L, app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).getLong("passwordPref.lastSaved", 0L))

        // The settings now offer change password: a wrong current password is refused.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup().get()
        awaitValue("password rows") { settings.findViewById<View>(R.id.button_lookup_view_4).takeIf { it.visibility == View.VISIBLE } }
        settings.findViewById<View>(R.id.button_lookup_view_2).performClick()
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        fun changePassword(current: String) {
            val fields = composeNodes(change).filter { SemanticsActions.SetText in it.config }
            for ((field, text) in fields.zip(listOf(current, "efgh", "efgh"))) field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            shadowOf(Looper.getMainLooper()).idle()
            composeNodes(change).first { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == change.getString(R.string.pref_change_password) }
                .config[SemanticsActions.OnClick].action!!.invoke()
        }
        changePassword("zzzz")
        awaitValue("refusal") {
            composeNodes(change).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty()
                .any { it.text == change.getString(R.string.change_password_authorization_failed) } }
        }
        changePassword("abcd")
        awaitValue("changed password") { change.takeIf { it.isFinishing } }

        // The fare limit is behind the new password: the old one is refused in its dialog, in the backend's words...
        val refused = openFareLimit(settings, "abcd")
        val told = awaitValue("refusal") { (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.title)?.takeIf { it.isShown } }
        assertEquals(ErrorAnswers.body("USER_UNAUTHORIZED").getString("message"), told.text.toString())
        assertEquals("", refused.findViewById<TextView>(R.id.label).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // ...the new one opens it at the limit set; a limit moved to and let go at is saved.
        val fareLimit = openFareLimit(settings, "efgh")
        val seekBar = awaitValue("fare limit") { fareLimit.findViewById<SeekBar>(R.id.seekBar_products).takeIf { it.progress > 0 } }
        assertEquals("Fare limit: 2000 kr", fareLimit.findViewById<TextView>(R.id.label).text.toString())
        seekBar.progress = seekBar.progress + 10
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // The stand-in's limits: 0 to 5000 kr in steps of 30, so ten steps up from 2000 is 2280.
        assertEquals("Fare limit: 2280 kr", fareLimit.findViewById<TextView>(R.id.label).text.toString())
        val screen = (fareLimit as ChangeFareLimitPasswordActivity).supportFragmentManager.fragments.filterIsInstance<ChangeFareLimitPasswordFragment>().single()
        awaitValue("saved limit") { screen.takeIf { !it.savingPaymentLimit } }
        // The settings, opened again, read the saved limit back on the fare limit row.
        val reopened = Robolectric.buildActivity(SettingsActivity::class.java, SettingsIntents.createIntent(app, "")).setup().get()
        awaitValue("read-back limit") {
            reopened.findViewById<View>(R.id.button_lookup_view).findViewById<TextView>(R.id.element_button_sub_label)
                .text.toString().takeIf { it == "Fare limit: 2280 kr" }
        }
    }
}
