/*
 * Binds the new-password screen by looking up eight child views by id and casting each one to its
 * expected widget type. A missing view throws a NullPointerException that names the resource, and
 * a view of the wrong type fails the cast. The root view is then cast to ScrollView, so a layout
 * with any other root type throws ClassCastException. Being a (View) -> NewPasswordFragmentBinding
 * function object, it can be passed wherever such a binder function is expected.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBindings.findChildViewById
import no.calvadex.mobile.R
import app.binding.NewPasswordFragmentBinding
import no.calvadex.mobile.view.ClearableEditText

object NewPasswordBinder : (View) -> NewPasswordFragmentBinding {
    override fun invoke(view: View): NewPasswordFragmentBinding {
        // The arguments must stay in the order of the binding constructor's parameters. Because
        // several share a type (two CheckBoxes, two ClearableEditTexts, two TextInputLayouts), a
        // swap would still compile.
        val binding = NewPasswordFragmentBinding(
            findChildViewById(view, R.id.acceptAgeCheckBox) as CheckBox? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.acceptAgeCheckBox)}"),
            findChildViewById(view, R.id.acceptAgeLayout) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.acceptAgeLayout)}"),
            findChildViewById(view, R.id.messageTxt) as TextView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.messageTxt)}"),
            findChildViewById(view, R.id.fromPasswordTxt) as ClearableEditText? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fromPasswordTxt)}"),
            findChildViewById(view, R.id.fromPasswordInputLayout) as TextInputLayout? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.fromPasswordInputLayout)}"),
            findChildViewById(view, R.id.toPasswordTxt) as ClearableEditText? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toPasswordTxt)}"),
            findChildViewById(view, R.id.toPasswordInputLayout) as TextInputLayout? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.toPasswordInputLayout)}"),
            findChildViewById(view, R.id.wlanSettingsCheckBox) as CheckBox? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.wlanSettingsCheckBox)}")
        )
        // The layout root is a ScrollView
        view as ScrollView
        return binding
    }
}
