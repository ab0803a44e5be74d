package views

import android.view.View
import android.view.ViewGroup

/**
 * The group's children, in layout order.
 */
val ViewGroup.childViews: List<View>
    get() = List(childCount) { getChildAt(it) }
