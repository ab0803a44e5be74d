/*
 * Injects the application once at startup. It fetches the generated graph and builds a read-only
 * map from worker class names to their factory providers. It stores that map and a session
 * repository on the DataApplication instance before the base onCreate runs.
 */
package app.di;

import android.app.Application;

import java.util.Collections;
import java.util.Map;

import app.work.WorkerFactoryMap;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import javax.inject.Provider;
import app.ui.UiCallbackHolder;
import no.calvadex.mobile.application.DataApplication;
import app.collect.MapBuilder;

public abstract class AppApplication extends Application implements GeneratedComponentManager {
   public boolean injected = false;

   public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new UiCallbackHolder(this, 13));

   @Override public final Object generatedComponent() {
      return componentManager.generatedComponent();
   }

   @Override public void onCreate() {
      // The flag is set before any work, so a second onCreate call skips injection and only runs
      // super.onCreate.
      if (!injected) {
         injected = true;
         AppGraph graph = (AppGraph) componentManager.generatedComponent();
         // Throws ClassCastException unless the running application is a DataApplication.
         DataApplication self = (DataApplication) this;
         AppComponent component = (AppComponent) graph;
         // Sized for the four worker entries below.
         MapBuilder builder = new MapBuilder(4);
         Provider appStateProvider = component.appStateProvider;
         Map map = builder.map;
         map.put("no.calvadex.mobile.service.AppDatabaseMigratorForegroundService$AppDatabaseMigratorWorker", appStateProvider);
         map.put("no.calvadex.mobile.service.ticket.RestoreWorker", component.workerFactoryProvider);
         map.put("no.calvadex.mobile.service.ticket.TicketWorker", component.workerFactoryProvider2);
         map.put("no.calvadex.mobile.worker.TicketDailyUpdateWorker", component.dailyUpdateWorkerFactoryProvider);
         // With four puts the map is never empty here, so the unmodifiable wrapper is the one
         // stored.
         Map provider = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
         self.workerFactoryMap = new WorkerFactoryMap(provider);
         self.dataStoreManager = component.createSessionRepository();
      }
      // Runs after injection, so both fields are already set when the base onCreate executes.
      super.onCreate();
   }
}
