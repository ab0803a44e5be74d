package C

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The compiled-form Box entry lays out a node that takes the size its modifier gives it. */
@RunWith(RobolectricTestRunner::class)
class BoxAdapterTest {
    @Test
    fun boxTakesItsModifierSize() {
        var measured = -1
        var expected = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        view.setContent {
            expected = with(LocalDensity.current) { 24.dp.roundToPx() }
            // Inside a box the entry gets loose constraints, as in the navigation item's layout.
            Box {
                n_2.a(Modifier.size(24.dp).onSizeChanged { measured = it.width }, currentComposer, 0)
            }
        }
        activity.setContentView(view, ViewGroup.LayoutParams(400, 800))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected, measured)
    }
}
