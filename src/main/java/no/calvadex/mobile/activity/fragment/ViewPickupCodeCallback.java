package no.calvadex.mobile.activity.fragment;

import app.dialog.InputDialogListener;

import app.model.parcel.TrimmedText;

/**
 * Handles both the typed email and the registration result.
 */
public final class ViewPickupCodeCallback implements f.b_2, InputDialogListener {

    public ViewPickupCodeCallback(ViewPickupCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputEntered(final TrimmedText t) {
        ViewPickupCodeFragment.onEmailEntered(fragment, t);
    }


    @Override
    public void a(java.lang.Object result) {
        // The result must be an f.a_2 or the cast throws.
        ViewPickupCodeFragment.onEmailRegistrationResult(fragment, (f.a_2) result);
    }

    public final ViewPickupCodeFragment fragment;
}
