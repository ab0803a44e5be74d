package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One kind of row of a list adapter that hands its rows to delegates: it says which rows are its
 * own, makes their view holders and binds them. Written in Java so that its subclasses may take
 * the items and payloads as read-only or as mutable lists. It is also a delegate of the
 * adapter-delegates library, so the library's manager (that of {@code app.ui.delegate.DelegateAdapter})
 * takes it: the library's calls are turned into the position-first ones below.
 */
public abstract class AdapterDelegate
        extends com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<Object>> {

    /** Whether the row at {@code position} of {@code items} is one this delegate shows. */
    public abstract boolean isForViewType(int position, List<Object> items);

    /** A new view holder for one of this delegate's rows, to be added to {@code parent}. */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent);

    /**
     * Shows the row at {@code position} of {@code items} in {@code holder}; {@code payloads} holds
     * the partial changes to apply, empty for a full bind.
     */
    public abstract void onBindViewHolder(List<Object> items, int position, RecyclerView.ViewHolder holder,
            List<Object> payloads);

    @Override
    protected boolean isForViewType(List<Object> items, int position) {
        return isForViewType(position, items);
    }

    // The adapter's rows live in a RecyclerView, the only parent the manager hands on.
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return onCreateViewHolder((RecyclerView) parent);
    }
}
