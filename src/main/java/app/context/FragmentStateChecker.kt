package app.context

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.model.parcel.TrimmedText
import extensions.FragmentViewBinding
import extensions.isAlive
import extensions.isReady
import extensions.isStateValid
import kotlin.properties.ReadOnlyProperty

/**
 * Fragment state checks and view-binding delegates in plain-function form, for callers that hand
 * the fragment in as an argument (Java code and converted callbacks).
 */
object FragmentStateChecker {
    /** Attached, not being removed and holding its view, so its views may be updated. */
    @JvmStatic
    fun isActive(fragment: Fragment): Boolean = fragment.isAlive()

    /** Same check as [isActive], for a callback that goes on only while its fragment is alive. */
    @JvmStatic
    fun check(fragment: Fragment): Boolean = fragment.isAlive()

    /** Same check as [isActive]. */
    @JvmStatic
    fun isFragmentActive(fragment: Fragment): Boolean = fragment.isAlive()

    /** Added to its activity. */
    @JvmStatic
    fun isAttached(fragment: Fragment): Boolean = fragment.isAdded

    /** Added and holding its view. */
    @JvmStatic
    fun isViewAvailable(fragment: Fragment): Boolean = fragment.isReady

    /** Added with a view, so the view binding is usable. */
    @JvmStatic
    fun isReady(fragment: Fragment): Boolean = fragment.isReady

    /** Added and its state not yet saved, so dialogs may still be shown or dismissed. */
    @JvmStatic
    fun isStateValid(fragment: Fragment): Boolean = fragment.isStateValid

    /** The view binding of [fragment], made by [binder] from its view on first read. */
    @JvmStatic
    fun <T : Any> viewBinding(fragment: Fragment, binder: (View) -> T): ReadOnlyProperty<Fragment, T> =
        FragmentViewBinding(fragment, binder)

    /** Same delegate as [viewBinding]. */
    @JvmStatic
    fun <T : Any> viewBindingDelegate(fragment: Fragment, binder: (View) -> T): ReadOnlyProperty<Fragment, T> =
        FragmentViewBinding(fragment, binder)

    /** Same delegate as [viewBinding]. */
    @JvmStatic
    fun <T : Any> bindingDelegate(fragment: Fragment, binder: (View) -> T): ReadOnlyProperty<Fragment, T> =
        FragmentViewBinding(fragment, binder)

    /** Same delegate as [viewBinding]. */
    @JvmStatic
    fun <T : Any> fragmentBinding(fragment: Fragment, binder: (View) -> T): ReadOnlyProperty<Fragment, T> =
        FragmentViewBinding(fragment, binder)

    /** The receipt e-mail address the user registered; its text is null when none is stored. */
    @JvmStatic
    fun getStoredEmail(context: Context): TrimmedText =
        TrimmedText(context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE).getString("Email.Address", null))
}
