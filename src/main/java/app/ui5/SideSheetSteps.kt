package app.ui5

import androidx.customview.widget.ViewDragHelper
import com.google.android.material.sidesheet.SideSheetBehavior

// The side sheet's settling steps that ViewUpdateTask takes, under the names its compiled form
// calls them by. SideSheetBehavior keeps its drag helper private and its state setter
// package-private; they are reached by reflection, as the pager adapter's are in app.observers.

/** The drag helper that moves the sheet, null before the sheet is laid out. */
internal val SideSheetBehavior<*>.viewDragHelper: ViewDragHelper?
    get() = SideSheetBehavior::class.java.getDeclaredField("viewDragHelper")
        .apply { isAccessible = true }
        .get(this) as ViewDragHelper?

/** Sets the sheet's state without moving the sheet, as the end of a settle does. */
internal fun SideSheetBehavior<*>.setStateInternal(state: Int) {
    SideSheetBehavior::class.java.getDeclaredMethod("setStateInternal", Int::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(this, state)
}

/** One step of the settle in progress, deferring its callbacks; false once the sheet is at rest. */
internal fun ViewDragHelper.continueSettling(): Boolean = continueSettling(true)
