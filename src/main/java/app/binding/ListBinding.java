/*
 * Binds a screen made of a header, a list and a swipe-to-refresh container, wrapping the header
 * view in a RootBinding.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
   /**
    * Wraps the header view that bind found, which becomes the RootBinding's root.
    */
   public final RootBinding header;
   public final RecyclerView list;
   public final SwipeRefreshLayout refreshLayout;

   public ListBinding(RootBinding header, RecyclerView list, SwipeRefreshLayout refreshLayout) {
      super();
      this.header = header;
      this.list = list;
      this.refreshLayout = refreshLayout;
   }

   /**
    * Looks the journey screen's header, list and refresh container up under {@code view}; the
    * first one missing throws, naming its id.
    */
   public static ListBinding bind(View view) {
      int id = R.id.header;
      // A null result here stops the chain with id still naming the header.
      View header = ViewFinder.findChildView(view, id);
      if (header != null) {
         id = R.id.list;
         RecyclerView list = (RecyclerView) ViewFinder.findChildView(view, id);
         if (list != null) {
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewFinder.findChildView(view, id);
            if (refreshLayout != null) {
               return new ListBinding(new RootBinding(header), list, refreshLayout);
            }
         }
      }
      // id holds the first id whose lookup returned null; for example, R.id.list when the header
      // exists but the list does not.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}
