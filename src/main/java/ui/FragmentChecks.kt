package ui

import androidx.fragment.app.Fragment

/**
 * Whether this fragment is the one the user has in front of them: resumed and not on its way out.
 * A fragment covered by another on the back stack is stopped, so late callbacks find it false.
 */
val Fragment.isCurrentFragment: Boolean
    get() = isResumed && !isRemoving
