package no.calvadex.mobile.application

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
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Lets real time pass for the work off the main thread until [value] gives one (20 s at most). */
fun <T> awaitValue(what: String, value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("no $what")
}

/** Starts the screen that the app asked for last (awaited) as Android would. */
fun startNextScreen(what: String): Activity {
    val intent: Intent = awaitValue(what) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * The main screen on its tickets tab, once the launcher has handed on: to it, or to a ticket that
 * an earlier test of the class left valid, whose screen is passed over (with the other starts
 * then made) for the tickets tab.
 */
fun startMainScreen(): Activity {
    val handedOn = startNextScreen("main screen")
    if (handedOn.javaClass.simpleName == "MainActivity") return handedOn
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
    return startScreen(no.calvadex.mobile.activity.fragment.ListPurchasesFragment.createIntent(RuntimeEnvironment.getApplication()))
}

/** The app's next start of a [type] screen (awaited), passing over the starts of other screens. */
fun awaitAppStart(type: Class<out Activity>): Intent = awaitValue(type.simpleName) {
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == type.name }
}

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The Compose elements of [activity]'s top window (a dialog it shows, else its own), merged as accessibility sees them. */
fun composeNodes(activity: Activity): List<SemanticsNode> {
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity.window
    return views(window.decorView).filter { it is ViewRootForTest && it.isShown }
        .flatMap { all((it as ViewRootForTest).semanticsOwner.rootSemanticsNode) }
}

fun composeText(node: SemanticsNode): String = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ").orEmpty()

/** Taps the enabled Compose element whose text is [text], once it shows. */
fun tapCompose(activity: Activity, text: String) {
    val node = awaitValue(text) {
        composeNodes(activity).firstOrNull { composeText(it) == text && SemanticsProperties.Disabled !in it.config && SemanticsActions.OnClick in it.config }
    }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the Compose field number [index] (from 0) of [activity]. */
fun typeCompose(activity: Activity, index: Int, text: String) {
    val field = awaitValue("field $index") { composeNodes(activity).filter { SemanticsActions.SetText in it.config }.getOrNull(index) }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}
