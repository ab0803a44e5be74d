/*
 * Composes a view that reads a float from d_2.e, with a target of 1000 and a 1250 ms linear spec
 * repeated without end, and draws ShimmerLayer in a 16 dp box. It records the float's value at
 * every composition and runs the main looper until it is idle. The values must start at 0, end at
 * 1000 and never leave that range. The layer must measure 16 dp in pixels at the screen's density.
 */
package y

import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.ShimmerLayer

/** The compiled-form shimmer entries: a float animated from 0 to its target, and the layer. */
@RunWith(RobolectricTestRunner::class)
class InfiniteTransitionAdapterTest {
    @Test
    fun shimmerValueStaysInRangeAndLayerTakesItsSize() {
        // Appended on every composition of the content, so it holds the float's value at each
        // recomposition, in order.
        val values = mutableListOf<Float>()
        var measured = -1
        // Filled inside composition from LocalDensity, so the expected width follows the density
        // the test runs with.
        var expected = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // With animations off the transition jumps to its target and then waits, so the test's
        // looper runs dry instead of drawing frames for ever.
        Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val view = ComposeView(activity)
        view.setContent {
            val spec = infiniteRepeatable(tween<Float>(1250, easing = LinearEasing), RepeatMode.Restart)
            // The current composer is passed by hand to the d_2 calls and to ShimmerLayer.draw, as
            // their signatures take it. 1000f is the target that the recorded values are checked
            // against.
            val progress = d_2.e(d_2.m(currentComposer), 1000f, spec, currentComposer)
            values.add(progress.value)
            expected = with(LocalDensity.current) { 16.dp.roundToPx() }
            Box {
                ShimmerLayer.draw(currentComposer, Modifier.size(16.dp).onSizeChanged { measured = it.width })
            }
        }
        // Fixed 400 by 800 layout params give the ComposeView a size, so composition and
        // measurement run once the looper is idled.
        activity.setContentView(view, ViewGroup.LayoutParams(400, 800))
        // idle() runs queued main-thread work until none is left. This only ends because the
        // duration scale set above is 0.
        shadowOf(Looper.getMainLooper()).idle()
        // The first composition sees the start value 0, and the last one sees the target 1000.
        assertEquals(0f, values.first())
        assertEquals(1000f, values.last())
        // values.toString() is the failure message, so a failing run shows every recorded value.
        assertTrue(values.toString(), values.all { it in 0f..1000f })
        assertEquals(expected, measured)
    }
}
