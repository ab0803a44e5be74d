@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Ab

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.node.NodeCoordinator
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.ErrorTextException

/**
 * A step without arguments, chosen by [kind]: 2 draws a node coordinator's draw modifiers on a
 * canvas (inside the parent layer, if any), under the snapshot observer that records what they
 * read; 9 tells the phone-number screen that the number it submitted was refused, by putting the
 * message that the number is not valid into the screen's error state.
 */
class f_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> {
                val context = second as Context
                val message = context.getString(R.string.phone_number_not_valid)
                // The error carries only the message, as the restore screen's refusal does.
                @Suppress("UNCHECKED_CAST")
                (third as MutableState<Any?>).value = ErrorTextException(TextAndMessage("", message), false)
            }
            else -> {
                // The coordinator keeps this step private.
                NodeCoordinator::class.java
                    .getDeclaredMethod("drawContainedDrawModifiers", Canvas::class.java, GraphicsLayer::class.java)
                    .apply { isAccessible = true }
                    .invoke(first as NodeCoordinator, second as Canvas, third as GraphicsLayer?)
            }
        }
    }
}
