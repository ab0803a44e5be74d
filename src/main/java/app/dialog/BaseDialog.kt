/*
 * Base for the app's dialog fragments: a subclass builds its Dialog in createDialog, and
 * onCreateDialog wraps it with a DialogShowListener and sets the keyboard mode from inputView.
 * Answers go to the target fragment's onActivityResult, using the target and request code that
 * attachTarget sets and an Intent from createResultIntent that carries the "returnPackage"
 * argument back. showForTarget and present add the dialog under its class name as tag, and log any
 * failure of show instead of throwing it. colorButtons runs from the show listener once the
 * buttons exist, and subclasses may override it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ui2.AppLog
import androidx.fragment.app.DialogFragment

abstract class BaseDialog : DialogFragment() {
    /**
     * When a subclass returns a field here, onCreateDialog focuses it and forces the keyboard
     * visible; null keeps the keyboard hidden.
     */
    open val inputView: EditText? get() = null
    abstract fun createDialog(savedInstanceState: Bundle?): Dialog

    open fun colorButtons(positive: Button?, negative: Button?, neutral: Button?) {
        // The positive color depends on whether the button is enabled at the moment of the call;
        // enabling it later does not recolor it unless this runs again.
        positive?.let { it.setTextColor(ContextThemeWrapper(getActivity(), 2132017563).getColor(if (it.isEnabled()) 2131100601 else 2131099713)) }
        negative?.let { it.setTextColor(ContextThemeWrapper(getActivity(), 2132017563).getColor(2131100620)) }
        neutral?.let { it.setTextColor(ContextThemeWrapper(getActivity(), 2132017563).getColor(2131100620)) }
    }

    /** [colorButtons] with this button as the positive one. */
    @JvmName("colorButtonsFrom")
    fun Button.colorButtons(negative: Button?, neutral: Button?) {
        colorButtons(this, negative, neutral)
    }

    fun createResultIntent(): Intent {
        // With no arguments bundle or no such entry, the extra is put as null.
        val returnPackage = getArguments()?.getParcelable<Parcelable>("returnPackage")
        return Intent().apply { putExtra("returnPackage", returnPackage) }
    }

    open fun attachTarget(fragment: Fragment, requestCode: Int) {
        setTargetFragment(fragment, requestCode)
        // launchWhenResumed delays the show until the target fragment is resumed, so a call from a
        // paused or stopped fragment waits instead of showing at once.
        fragment.lifecycleScope.launchWhenResumed { showForTarget(fragment) }
    }

    /** Shows the dialog over [fragment], without a target for its answer (see [showForTarget]). */
    fun showOn(fragment: Fragment) = showForTarget(fragment)

    /** Shows the dialog for [fragment], whose onActivityResult hears its answer under [requestCode]. */
    fun showForResult(fragment: Fragment, requestCode: Int) = attachTarget(fragment, requestCode)

    /** Same as [showForResult]. */
    fun showForTarget(fragment: Fragment, requestCode: Int) = attachTarget(fragment, requestCode)

    /**
     * A cancel (back press, or an outside tap where allowed) reports RESULT_CANCELED with the
     * return Intent to the target; it is final so subclasses can't skip it.
     */
    public final override fun onCancel(dialog: DialogInterface) {
        getTargetFragment()?.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, createResultIntent())
    }

    public final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this))
        val inputView = this.inputView
        if (inputView != null) {
            inputView.requestFocus()
            dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        } else {
            dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        return dialog
    }

    open fun onDialogShown(dialog: Dialog) {}

    /**
     * Does nothing when the fragment has no arguments bundle, so arguments must be set before this
     * call.
     */
    fun setReturnPackage(returnPackage: Parcelable?) { getArguments()?.putParcelable("returnPackage", returnPackage) }

    /** The package that comes back with the dialog's result, as [setReturnPackage] stores it. */
    @Suppress("DEPRECATION")
    var returnPackage: Parcelable?
        @JvmName("returnPackageOfArguments") get() = getArguments()?.getParcelable("returnPackage")
        @JvmName("putReturnPackage") set(value) = setReturnPackage(value)

    fun showForTarget(fragment: Fragment) {
        // Uses the target's parent fragment manager, so the dialog joins the same manager as that
        // fragment; an exception from show, such as one thrown after the state is saved, is
        // logged, not rethrown.
        try { show(fragment.getParentFragmentManager(), javaClass.getName()) } catch (e: Exception) { AppLog.logErrorThrowable("C8.c", "Could not show dialog", e) }
    }

    /** Shows the dialog in [fragmentManager] under the same class-name tag as [showForTarget]. */
    fun present(fragmentManager: FragmentManager) {
        try { show(fragmentManager, javaClass.getName()) } catch (e: Exception) { AppLog.logErrorThrowable("C8.c", "Could not show dialog", e) }
    }

    /** Same as [showForResult]. */
    fun show(fragment: Fragment, requestCode: Int) = attachTarget(fragment, requestCode)

    /** Same as [present]. */
    fun show(fragmentManager: FragmentManager) = present(fragmentManager)
}
