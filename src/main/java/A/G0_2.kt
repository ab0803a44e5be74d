package A

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics-layer block of a navigation bar item's indicator ([kind] 2): the layer's alpha follows
 * the animation progress held in [state].
 */
class G0_2(private val state: State<*>, private val kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = (state.value as Number).toFloat()
    }
}
