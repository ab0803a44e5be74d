package B4

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * Compiled-form entry to `painterResource(id)` ([I]): the caller's composer loads the drawable
 * resource [I]'s id names as a [Painter]; [w] loads a drawable resource outside Compose.
 */
object b_2 {
    /** `modifier.clip(shape)`. */
    @JvmStatic
    fun k(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    @JvmStatic
    fun I(id: Int, composer: Composer, changed: Int): Painter {
        // A lambda with a result is not restartable: it runs in the caller's group, so a change
        // it reads recomposes the caller, which takes the new painter.
        val load: @Composable () -> Painter = { painterResource(id) }
        @Suppress("UNCHECKED_CAST")
        return (load as (Composer, Int) -> Painter).invoke(composer, changed and 1)
    }

    /** `AppCompatResources.getDrawable(context, id)`, with the arguments in the callers' order. */
    @JvmStatic
    fun w(id: Int, context: Context): Drawable? = AppCompatResources.getDrawable(context, id)

    /** The packed `IntSize` [width] x [height]. */
    @JvmStatic
    fun b(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

    /**
     * The packed `IntSize` [intSize] as a packed `Size` (`IntSize.toSize()`): each half, an int,
     * becomes the bits of that float.
     */
    @JvmStatic
    fun P(intSize: Long): Long {
        val width = intSize.ushr(32).toInt().toFloat()
        val height = intSize.toInt().toFloat()
        return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
