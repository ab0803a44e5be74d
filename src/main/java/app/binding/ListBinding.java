package app.binding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import viewbinding.ViewBinding;

/**
 * Groups a header binding, the list and its pull-to-refresh container; no lookup or checks are
 * done here.
 */
public final class ListBinding implements ViewBinding {
   public final RootBinding header;
   public final RecyclerView list;
   public final SwipeRefreshLayout refreshLayout;

   public ListBinding(RootBinding header, RecyclerView list, SwipeRefreshLayout refreshLayout) {
      super();
      this.header = header;
      this.list = list;
      this.refreshLayout = refreshLayout;
   }
}
