package fab

import android.view.ViewGroup

/**
 * The size an extended floating action button takes when collapsed to its icon: its width and
 * height, its start and end padding, and layout params of that size.
 */
interface CollapsedSizeProvider {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getPaddingStart(): Int

    fun getPaddingEnd(): Int

    fun getLayoutParams(): ViewGroup.LayoutParams
}
