/*
 * View holder for a row that holds a nested list: it binds the row layout, gives the inner
 * RecyclerView its own TravelStageAdapter, decoration and touch listener, and sends clicks on the
 * row to the TravelProposalDelegate.
 */
package app.ui.legs;

import app.binding.ContentBinding;
import app.payment.ClickDispatcher;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import L2.ViewExtensions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends ViewHolder {
    public final TravelStageAdapter adapter = new TravelStageAdapter();
    public final ContentBinding binding;
    public final TravelProposalDelegate owner;

    public ItemViewHolder(TravelProposalDelegate travelProposalDelegate, View root) {
        super(root);
        this.owner = travelProposalDelegate;
        this.binding = ContentBinding.bind(root);
        root.setElevation(ViewExtensions.getDefaultSpacing(root));
        // The cast throws ClassCastException if the layout's container view is not a RecyclerView.
        RecyclerView it = (RecyclerView) binding.container;
        it.setAdapter(adapter);
        it.addItemDecoration(TravelProposalDelegate.ITEM_CALLBACK);
        it.setOnTouchListener(new TouchHighlightListener(root));
        root.setOnClickListener(new ClickDispatcher(15, travelProposalDelegate, this));
    }
}
