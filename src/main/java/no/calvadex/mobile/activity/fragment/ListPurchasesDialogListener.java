/*
 * A dialog button listener that sends the click, the dialog and the stored Context to one of two
 * static ListPurchasesFragment handlers.
 */
package no.calvadex.mobile.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;

public final class ListPurchasesDialogListener implements DialogInterface.OnClickListener {

    public ListPurchasesDialogListener(int action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only code 0 reaches onPositiveClick. Every other code, not just 1, goes to
        // onNegativeClick.
        switch (action) {
            case 0:
                ListPurchasesFragment.onPositiveClick(context, dialog, which);
                break;
            default:
                ListPurchasesFragment.onNegativeClick(context, dialog, which);
                break;
        }
    }

    public final int action;
    public final Context context;
}
