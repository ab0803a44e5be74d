/*
 * Holds only the app component, so everything it serves comes from the application graph; it is
 * also Hilt's view-level component.
 */
package app.di;

import app.task.TaskBinder;
import dagger.hilt.internal.GeneratedComponent;
import app.routecard.ConfirmPurchaseSummaryInjector;
import app.routecard.RouteCardComponent;
import app.ui.favorites.FavoritesComponent;
import app.ui.favorites.FavoritesHolder;
import app.ui.favorites.FavoritesInjector;
import app.ui.favorites.NearbyComponent;
import app.viewmodel.ViewModelHolder;
import ticketcard.TicketCardPanelComponent;
import injector.ZoneMapViewInjector;

/**
 * Graph for favorites, nearby departures, route cards and view models, fed only by the app
 * component.
 */
public final class TaskComponent implements FavoritesComponent, FavoritesInjector, FavoritesHolder, NearbyComponent, RouteCardComponent, TaskBinder, ViewModelHolder, ZoneMapViewInjector, GeneratedComponent, TicketCardPanelComponent, ConfirmPurchaseSummaryInjector,
      dagger.hilt.android.components.ViewComponent {
   public final AppComponent app;

   /**
    * Takes no activity or retained scope, matching MainComponent.viewComponentBuilder, which hands
    * view builders the app component alone.
    */
   public TaskComponent(AppComponent app) {
      this.app = app;
   }
}
