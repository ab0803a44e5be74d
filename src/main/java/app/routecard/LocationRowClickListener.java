/*
 * Click listener that captures a route selection view, a swap icon, a frame, the from and to
 * location rows and their start and end containers when it is built. On each click it hands all
 * seven references to the static RouteSelectionView.onSwapClick and does no work of its own, so
 * the swap behaviour lives entirely in that method.
 */
package app.routecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import no.calvadex.mobile.view.module.LocationRow;

public final class LocationRowClickListener implements View.OnClickListener {
   public final ViewGroup endContainer;
   public final FrameLayout container;
   public final ViewGroup startContainer;
   public final LocationRow fromRow;
   public final LocationRow toRow;
   public final RouteSelectionView routeSelectionView;
   public final ImageView icon;

   /**
    * The containers arrive as LinearLayout but are stored as ViewGroup fields; the listener keeps
    * no other state.
    */
   public LocationRowClickListener(RouteSelectionView routeSelectionView, ImageView icon, FrameLayout container, LocationRow fromRow, LocationRow toRow, LinearLayout startContainer, LinearLayout endContainer) {
      this.routeSelectionView = routeSelectionView;
      this.icon = icon;
      this.container = container;
      this.fromRow = fromRow;
      this.toRow = toRow;
      this.startContainer = startContainer;
      this.endContainer = endContainer;
   }

   @Override
   public final void onClick(View view) {
      RouteSelectionView selectionView = this.routeSelectionView;
      ImageView swapIcon = this.icon;
      FrameLayout frame = this.container;
      LocationRow from = this.fromRow;
      LocationRow to = this.toRow;
      ViewGroup start = this.startContainer;
      ViewGroup end = this.endContainer;
      // The locals only copy the fields, so every click passes the same views, in the same order,
      // to onSwapClick.
      RouteSelectionView.onSwapClick(selectionView, swapIcon, frame, from, to, start, end);
   }
}
