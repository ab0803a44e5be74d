package dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The dialog of type [T] that [fragmentManager] currently holds, the last one added when there
 * are several, or null. The app's dialogs are added under their class name, which a lookup by
 * type does not depend on.
 */
inline fun <reified T : Fragment> findDialog(fragmentManager: FragmentManager): T? =
    fragmentManager.fragments.lastOrNull { it is T } as T?
