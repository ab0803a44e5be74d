package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the purchases list screen: the list of purchases, the loading indicator and the
 * group shown when there are no tickets.
 */
public final class ListPurchasesFragmentBinding implements ViewBinding {
    public final RecyclerView purchaseListGrp;
    public final ProgressBar loadingGrp;
    public final LinearLayout noTicketsGrp;

    public ListPurchasesFragmentBinding(RecyclerView purchaseListGrp, ProgressBar loadingGrp, LinearLayout noTicketsGrp) {
        this.purchaseListGrp = purchaseListGrp;
        this.loadingGrp = loadingGrp;
        this.noTicketsGrp = noTicketsGrp;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static ListPurchasesFragmentBinding bind(View view) {
        int id = R.id.purchase_list_grp;
        RecyclerView purchaseListGrp = (RecyclerView) ViewFinder.findChildView(view, id);
        if (purchaseListGrp != null) {
            id = R.id.loading_grp;
            ProgressBar loadingGrp = (ProgressBar) ViewFinder.findChildView(view, id);
            if (loadingGrp != null) {
                id = R.id.no_tickets_grp;
                LinearLayout noTicketsGrp = (LinearLayout) ViewFinder.findChildView(view, id);
                if (noTicketsGrp != null) {
                    return new ListPurchasesFragmentBinding(purchaseListGrp, loadingGrp, noTicketsGrp);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
