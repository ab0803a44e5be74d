package no.calvadex.mobile.service.ticket;

import android.widget.RemoteViewsService;

import app.di.AppComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of TicketWidgetService that does its dependency injection, as base.BaseIntentService does
 * the migrator service's: when the service is created, before a widget asks it for its views, its
 * data-store manager is taken from the application's component.
 */
public abstract class Hilt_TicketWidgetService extends RemoteViewsService {
   private boolean injected = false;

   @Override
   public void onCreate() {
      inject();
      super.onCreate();
   }

   protected void inject() {
      // The guard makes repeated calls harmless: the component is looked up only on the first.
      if (injected) {
         return;
      }
      injected = true;
      AppComponent component = (AppComponent) ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
      ((TicketWidgetService) this).dataStoreManager = component.createSessionRepository();
   }
}
