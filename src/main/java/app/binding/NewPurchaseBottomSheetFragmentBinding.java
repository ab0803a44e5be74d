package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.gridlayout.widget.GridLayout;

import app.app.purchase.NewPurchaseBottomSheetBinder;
import no.calvadex.mobile.view.SameHeightLinearLayout;
import no.calvadex.mobile.view.module.CardNotificationPanel;

import viewbinding.ViewBinding;

/**
 * Views of the new-purchase bottom sheet: the image, the legal text, the notification panel, the
 * header, the ticket type picker, the checkout container, the payment card group and the title.
 */
public final class NewPurchaseBottomSheetFragmentBinding implements ViewBinding {
    public final ImageView image;
    public final SameHeightLinearLayout legalContent;
    public final CardNotificationPanel notificationPanel;
    public final ConstraintLayout purchaseBottomSheetHeader;
    public final GridLayout purchaseBottomSheetTypePicker;
    public final FrameLayout purchaseCheckoutBottomSheetContainer;
    public final Group rvPaymentCards;
    public final TextView title;

    public NewPurchaseBottomSheetFragmentBinding(ImageView image, SameHeightLinearLayout legalContent,
                                                 CardNotificationPanel notificationPanel,
                                                 ConstraintLayout purchaseBottomSheetHeader,
                                                 GridLayout purchaseBottomSheetTypePicker,
                                                 FrameLayout purchaseCheckoutBottomSheetContainer,
                                                 Group rvPaymentCards, TextView title) {
        this.image = image;
        this.legalContent = legalContent;
        this.notificationPanel = notificationPanel;
        this.purchaseBottomSheetHeader = purchaseBottomSheetHeader;
        this.purchaseBottomSheetTypePicker = purchaseBottomSheetTypePicker;
        this.purchaseCheckoutBottomSheetContainer = purchaseCheckoutBottomSheetContainer;
        this.rvPaymentCards = rvPaymentCards;
        this.title = title;
    }

    /** The notification card, under the name the pickup-code sheet reads. */
    public CardNotificationPanel getNotification() {
        return notificationPanel;
    }

    /** The legal-content row, under the name the pickup-code card's OK step reads it by. */
    public SameHeightLinearLayout getB() {
        return legalContent;
    }

    /** The sheet's header, under the name the pickup-code card's OK step reads it by. */
    public ConstraintLayout getD() {
        return purchaseBottomSheetHeader;
    }

    /**
     * Binds the layout's root view; NewPurchaseBottomSheetBinder does the lookups and throws when
     * a view is missing.
     */
    public static NewPurchaseBottomSheetFragmentBinding bind(View view) {
        return new NewPurchaseBottomSheetBinder().invoke(view);
    }
}
