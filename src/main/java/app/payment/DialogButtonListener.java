/*
 * Lets one DialogInterface.OnClickListener class serve several dialogs. The type given at
 * construction decides what a click does: it either dismisses the dialog or forwards the same
 * dialog and button code to a static handler in a screen class.
 */
package app.payment;

import app.dialog.InfoDialog;

import android.content.DialogInterface;

import java.util.Map;

import no.calvadex.mobile.activity.fragment.EmailRegistrationFragment;
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment;
import no.calvadex.mobile.reise.settings.myplaces.myplaceslist.MyPlacesActivity;
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 through 5 select fixed branches in onClick. Any other value goes to the default
     * branch.
     */
    public final int type;

    public DialogButtonListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                PaymentBottomSheet.Companion companion = PaymentBottomSheet.Companion;
                break;
            }
            case 1: {
                Map cache = InfoDialog.deviceScales;
                dialog.dismiss();
                break;
            }
            // Type 2 only closes the dialog, whichever button was pressed.
            case 2: dialog.dismiss(); break;
            // Types 3 and up pass dialog and which through unchanged, so each handler sees the
            // same button code the dialog reported.
            case 3: MyPlacesActivity.onTooManyPlacesConfirmed(dialog, which); break;
            case 4: EmailRegistrationFragment.onRemoveDialogCancelled(dialog, which); break;
            case 5: PickNewPaymentFragment.forwardNoOpClick(dialog, which); break;
            default: ValraFenFragment.onMaxPlacesDialogClick(dialog, which); break;
        }
    }

}
