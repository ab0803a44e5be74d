package N

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import no.calvadex.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper

/**
 * Runs the compiled-form adapters the way the app's compiled callers do (the composer passed by
 * hand, with their changed and default words) inside a real composition, and reads the result
 * back from the semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompiledComposeAdapterTest {
    private fun texts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out.add(it) }
        node.children.forEach { texts(it, out) }
    }

    @Test
    fun textAndIconShowThroughTheCallersComposer() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        view.setContent {
            val composer = currentComposer
            // As InfoButtonLambda calls Text: only the text and the style are given.
            y1_2.b(
                "Hello", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 65532 or 65536
            )
            // As ScreenContent calls painterResource and Icon: modifier and tint take defaults.
            b0_2.a(B4.b_2.I(R.drawable.ic_trip, composer, 0), "trip", null, 0L, composer, 56, 12)
        }
        activity.setContentView(view, ViewGroup.LayoutParams(400, 400))
        shadowOf(Looper.getMainLooper()).idle()
        val owner = view.getChildAt(0) as ViewRootForTest
        val found = mutableListOf<String>()
        texts(owner.semanticsOwner.unmergedRootSemanticsNode, found)
        assertTrue(found.toString(), found.contains("Hello"))
        assertTrue(found.toString(), found.contains("trip"))
    }
}
