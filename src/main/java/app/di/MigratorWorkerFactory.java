/*
 * Creates the database migrator worker and passes it a session repository fetched from the graph's
 * component at the moment each worker is created.
 */
package app.di;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.work.WorkerFactoryProvider;
import androidx.work.ListenableWorker;
import no.calvadex.mobile.service.AppDatabaseMigratorForegroundService;

public final class MigratorWorkerFactory implements WorkerFactoryProvider {
   /**
    * Source of the component whose createSessionRepository result each new worker receives.
    */
   public final ServiceProvider factories;

   public MigratorWorkerFactory(ServiceProvider factories) {
      this.factories = factories;
   }

   @Override public ListenableWorker createWorker(Context appContext, WorkerParameters parameters) {
      return new AppDatabaseMigratorForegroundService.AppDatabaseMigratorWorker(appContext, parameters, factories.component.createSessionRepository());
   }
}
