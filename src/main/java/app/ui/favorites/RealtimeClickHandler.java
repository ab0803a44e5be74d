/*
 * Forwards list events to one host view, whose class is set by mode: 0 means a
 * RealtimeFavoritesView and any other value a RealtimeNearbyView. Item binds go to updateFavorite
 * or toggleFavorite on that host, and a ticket-change request opens the realtime list only in mode
 * 0.
 */
package app.ui.favorites;

import viewext.ViewExtensions;

import android.content.Context;
import android.widget.LinearLayout;

import favorites.FavoriteSource;
import no.calvadex.mobile.activity.fragment.ListRealtimeIntents;
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem;
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView;
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView;

public final class RealtimeClickHandler extends ViewExtensions {
   public final int mode;
   public final LinearLayout host;

   public RealtimeClickHandler(LinearLayout host, int mode) {
      super();
      this.host = host;
      this.mode = mode;
   }

   private void reset() {
   }

   @Override
   public final void onTicketChangeRequested() {
      if (mode == 0) {
         Context context = ((RealtimeFavoritesView) this.host).getContext();
         // Without a context no activity can be started, so the request is dropped.
         if (context != null) {
            context.startActivity(ListRealtimeIntents.createIntent(context, FavoriteSource.TICKET_CHANGE));
         }
      }

   }

   @Override
   public final void bindItem(int position, RealtimeFavoriteItem item) {
      if (this.mode == 0) {
         RealtimeFavoritesView.updateFavorite((RealtimeFavoritesView) host, position, item);
      } else {
         // A host that is not a RealtimeNearbyView throws ClassCastException here.
         RealtimeNearbyView.toggleFavorite((RealtimeNearbyView) host, position, item);
      }
   }
}
