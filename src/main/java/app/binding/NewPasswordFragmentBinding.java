package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import no.calvadex.mobile.activity.fragment.NewPasswordBinder;
import no.calvadex.mobile.view.ClearableEditText;

import viewbinding.ViewBinding;

/**
 * Views of the new-password screen: the message, the password field and its repeat (each in its
 * input layout), the show-password and biometrics checks, and the container the submit button is
 * added to.
 */
public final class NewPasswordFragmentBinding implements ViewBinding {
    public final CheckBox activateBiometricsCheck;
    public final LinearLayout submitButtonContainer;
    public final TextView messageText;
    public final ClearableEditText passwordEdit;
    public final TextInputLayout passwordInputLayout;
    public final ClearableEditText repeatPasswordEdit;
    public final TextInputLayout repeatPasswordInputLayout;
    public final CheckBox showPasswordCheck;

    public NewPasswordFragmentBinding(CheckBox activateBiometricsCheck, LinearLayout submitButtonContainer,
                                      TextView messageText, ClearableEditText passwordEdit,
                                      TextInputLayout passwordInputLayout, ClearableEditText repeatPasswordEdit,
                                      TextInputLayout repeatPasswordInputLayout, CheckBox showPasswordCheck) {
        this.activateBiometricsCheck = activateBiometricsCheck;
        this.submitButtonContainer = submitButtonContainer;
        this.messageText = messageText;
        this.passwordEdit = passwordEdit;
        this.passwordInputLayout = passwordInputLayout;
        this.repeatPasswordEdit = repeatPasswordEdit;
        this.repeatPasswordInputLayout = repeatPasswordInputLayout;
        this.showPasswordCheck = showPasswordCheck;
    }

    /**
     * Binds the layout's root view; NewPasswordBinder does the lookups and throws when a view is
     * missing.
     */
    public static NewPasswordFragmentBinding bind(View view) {
        return NewPasswordBinder.INSTANCE.invoke(view);
    }
}
