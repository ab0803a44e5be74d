/*
 * Service-level component holding only the app component, under the leg and widget interfaces it
 * implements.
 */
package app.di;

import app.journey.LegBinder;
import app.journey.LegRenderer;
import widget.WidgetUpdater;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponent implements GeneratedComponent, LegBinder, LegRenderer, WidgetUpdater {
   public final AppComponent app;

   public ServiceComponent(AppComponent app) {
      this.app = app;
   }
}
