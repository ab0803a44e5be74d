package app.ui.legs;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import app.datastore.AppComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import no.calvadex.mobile.R;
import no.calvadex.mobile.restful.TraceId;
import valrafen.myplace.MyPlaceHandler;

/**
 * The delegate that shows a travel proposal in a list row: a card with the proposal's time span,
 * duration and legs in a nested list (the travel results' {@link TravelProposalItem} rows, in an
 * {@link ItemViewHolder}). A tap on a row goes to the listener the delegate was made with.
 * Subclasses show other rows the same way: they say which rows are theirs ({@link #isForItem}),
 * make their holders ({@link #onCreateViewHolder(RecyclerView)}) and bind them ({@link #bindItems}).
 */
public class TravelProposalDelegate extends AdapterDelegate<List<Object>> {

    /** Set on the nested list of legs: a small gap after each leg but the last. */
    public static final RecyclerView.ItemDecoration ITEM_CALLBACK = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.right = Math.round(4 * view.getResources().getDisplayMetrics().density);
            }
        }
    };

    private final MyPlaceHandler listener;
    private final AppComponents components;

    public TravelProposalDelegate(MyPlaceHandler listener, AppComponents dataStoreManager, TraceId traceId) {
        this.listener = listener;
        this.components = dataStoreManager;
    }

    /** What a tap on a proposal card does: the delegate's listener hears of the card's holder. */
    public Function1<ItemViewHolder, Unit> getOnItemClick() {
        return holder -> {
            listener.onPlaceClick(holder);
            return Unit.INSTANCE;
        };
    }

    /** The delegate's listener, for any of its rows' holders. */
    public Function1<RecyclerView.ViewHolder, Unit> getOnListener() {
        return holder -> {
            listener.onPlaceClick(holder);
            return Unit.INSTANCE;
        };
    }

    /** The data-store manager the rows' requests are made with. */
    public AppComponents getDataStoreManager() {
        return components;
    }

    /** Whether the row at {@code position} of {@code items} is one this delegate shows. */
    public boolean isForItem(int position, List<Object> items) {
        return items.get(position) instanceof TravelProposalItem;
    }

    /** Shows the row at {@code position} of {@code items} in {@code holder}. */
    public void bindItems(List<Object> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        TravelProposalItem item = (TravelProposalItem) items.get(position);
        ItemViewHolder card = (ItemViewHolder) holder;
        card.binding.titleView.setText(item.getHeader());
        card.binding.subtitleView.setText(item.getSubHeader());
        card.adapter.legs = new ArrayList<Object>(item.getLegs());
        card.adapter.refresh();
    }

    /** A new holder for one of this delegate's rows, to be added to the list {@code parent}. */
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_proposal_item, parent, false);
        return new ItemViewHolder(this, view);
    }

    @Override
    protected boolean isForViewType(List<Object> items, int position) {
        return isForItem(position, items);
    }

    // The rows live in a RecyclerView, the only parent the delegates manager hands on.
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return onCreateViewHolder((RecyclerView) parent);
    }

    @Override
    protected void onBindViewHolder(List<Object> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        bindItems(items, position, holder, payloads);
    }
}
