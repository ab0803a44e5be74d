package no.calvadex.mobile.activity.fragment;

import app.dialog.InputDialogListener;

import app.model.parcel.TrimmedText;

/**
 * Handles both the typed email and the registration result.
 */
public final class ListInvalidPurchasesCallback implements f.b_2, InputDialogListener {

    public ListInvalidPurchasesCallback(ListInvalidPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputEntered(final TrimmedText t) {
        ListInvalidPurchasesFragment.onInputEmailEntered(fragment, t);
    }


    @Override
    public void a(java.lang.Object result) {
        // The result must be an f.a_2 or the cast throws.
        ListInvalidPurchasesFragment.onEmailRegistrationResult(fragment, (f.a_2) result);
    }

    public final ListInvalidPurchasesFragment fragment;
}
