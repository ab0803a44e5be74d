package extensions

import androidx.fragment.app.Fragment

// Guards for work that arrives after a fragment may have gone: results of loads, dialogs, and
// listener callbacks.

/** Attached, not being removed, and holding its view, so its views may be rebuilt. */
fun Fragment.isAlive(): Boolean = isAdded && !isRemoving && view != null

/** Attached and its state not yet saved, so dialogs and transactions may run. */
val Fragment.isStateSafe: Boolean
    get() = isAdded && !isStateSaved

/** Attached and its state not yet saved, so dialogs may still be shown or dismissed. */
val Fragment.isStateValid: Boolean
    get() = isAdded && !isStateSaved

/** Attached with a view, so the view binding is usable. */
val Fragment.isReady: Boolean
    get() = isAdded && view != null
