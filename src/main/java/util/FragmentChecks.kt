package util

import androidx.fragment.app.Fragment
import extensions.isStateSafe as stateSafe

// Fragment guards under the names the fragments call them by: results of loads, dialogs and
// listener callbacks check them before touching views or state.

/** Attached, not being removed and holding its view, so its views may be updated. */
val Fragment.isActive: Boolean
    get() = isAdded && !isRemoving && view != null

/** Same check as [isActive]. */
val Fragment.isAlive: Boolean
    get() = isActive

/** Same check as [isActive]. */
fun Fragment.isFragmentInValidState(): Boolean = isActive

/** Same check as [isActive]. */
fun Fragment.isSafeToUpdate(): Boolean = isActive

/** Same check as [isActive]. */
fun Fragment.isSafeToUpdateUi(): Boolean = isActive

/** Attached and its state not yet saved, so dialogs and transactions may run. */
fun isStateSafe(fragment: Fragment): Boolean = fragment.stateSafe
