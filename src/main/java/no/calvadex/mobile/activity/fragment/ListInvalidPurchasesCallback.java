/*
 * Routes two kinds of callback into static ListInvalidPurchasesFragment handlers. Text typed into
 * an input dialog and an activity result both go, with the fragment stored at construction, to
 * their matching handler.
 */
package no.calvadex.mobile.activity.fragment;

import app.dialog.InputDialogListener;

import app.model.parcel.TrimmedText;

public final class ListInvalidPurchasesCallback implements activityresult.ResultCallback, InputDialogListener {

    public ListInvalidPurchasesCallback(ListInvalidPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputEntered(final TrimmedText t) {
        // The TrimmedText is passed on as received, with no null check here.
        ListInvalidPurchasesFragment.onInputEmailEntered(fragment, t);
    }


    @Override
    public void onResult(java.lang.Object result) {
        // The result must be an ActivityResult or the cast throws.
        ListInvalidPurchasesFragment.onEmailRegistrationResult(fragment, (androidx.activity.result.ActivityResult) result);
    }

    public final ListInvalidPurchasesFragment fragment;
}
