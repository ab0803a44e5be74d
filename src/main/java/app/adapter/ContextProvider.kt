package app.adapter

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Supplies the context of [view]; every [variant] returns the same value.
 */
class ContextProvider(@JvmField val view: View, @JvmField val variant: Int) : Lambda<Any>(0),
    () -> Any {
    override fun invoke(): Any {
        // All branches are identical, so variant has no effect on the result.
        return when (variant) {
            0 -> view.context
            1 -> view.context
            2 -> view.context
            else -> view.context
        }
    }
}
