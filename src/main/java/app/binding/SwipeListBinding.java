/*
 * Holds a nested RootBinding as list, a RecyclerView as pager and a SwipeRefreshLayout as refresh.
 * Note that the list field is a binding, not a view.
 */
package app.binding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import viewbinding.ViewBinding;

public final class SwipeListBinding implements ViewBinding {
    public final RootBinding list;
    public final RecyclerView pager;
    public final SwipeRefreshLayout refresh;

    public SwipeListBinding(RootBinding rootBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.list = rootBinding;
        this.pager = recyclerView;
        this.refresh = swipeRefreshLayout;
    }
}
