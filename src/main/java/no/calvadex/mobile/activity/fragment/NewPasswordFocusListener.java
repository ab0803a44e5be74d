/*
 * A focus listener that calls one of two static NewPasswordFragment handlers, passing the stored
 * binding, the fragment, the view and the new focus state.
 */
package no.calvadex.mobile.activity.fragment;

import android.view.View;

import app.binding.NewPasswordFragmentBinding;

public final class NewPasswordFocusListener implements View.OnFocusChangeListener {

    public NewPasswordFocusListener(NewPasswordFragmentBinding target, NewPasswordFragment fragment, int action) {
        this.action = action;
        this.target = target;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Code 0 reaches onPasswordFocusChanged. Every other code goes to
        // onRepeatPasswordFocusChanged.
        switch (action) {
            case 0:
                NewPasswordFragment.onPasswordFocusChanged(target, fragment, v, hasFocus);
                break;
            default:
                NewPasswordFragment.onRepeatPasswordFocusChanged(target, fragment, v, hasFocus);
                break;
        }
    }

    public final int action;
    public final NewPasswordFragmentBinding target;
    public final NewPasswordFragment fragment;
}
