/*
 * Sends both the email typed into an input dialog and an activity result to static
 * ViewPickupCodeFragment handlers, always with the fragment stored at construction.
 */
package no.calvadex.mobile.activity.fragment;

import app.dialog.InputDialogListener;

import app.model.parcel.TrimmedText;

public final class ViewPickupCodeCallback implements activityresult.ResultCallback, InputDialogListener {

    public ViewPickupCodeCallback(ViewPickupCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputEntered(final TrimmedText t) {
        // The TrimmedText goes to onEmailEntered unchanged; no null check happens here.
        ViewPickupCodeFragment.onEmailEntered(fragment, t);
    }


    @Override
    public void onResult(java.lang.Object result) {
        // The result must be an ActivityResult or the cast throws.
        ViewPickupCodeFragment.onEmailRegistrationResult(fragment, (androidx.activity.result.ActivityResult) result);
    }

    public final ViewPickupCodeFragment fragment;
}
