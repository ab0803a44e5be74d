/*
 * Creates one of three ticket workers, chosen by the id fixed at construction. Each worker gets a
 * session repository fetched from the component when the worker is created.
 */
package app.di;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.work.WorkerFactoryProvider;
import androidx.work.ListenableWorker;
import no.calvadex.mobile.service.ticket.RestoreWorker;
import no.calvadex.mobile.service.ticket.TicketWorker;
import no.calvadex.mobile.worker.TicketDailyUpdateWorker;

public final class WorkerFactory implements WorkerFactoryProvider {
   public final int id;

   public final ServiceProvider factories;

   public WorkerFactory(ServiceProvider factories, int id) {
      this.id = id;
      this.factories = factories;
   }

   @Override public ListenableWorker createWorker(Context appContext, WorkerParameters parameters) {
      // Only ids 0 and 2 are matched; 1 and any other id fall through to TicketWorker.
      switch (id) {
         case 0:
            // The repository is passed third, after the context and parameters.
            return new RestoreWorker(appContext, parameters, factories.component.createSessionRepository());
         case 2:
            // Id 2 gives the daily ticket update worker, which takes the data-store manager first.
            return new TicketDailyUpdateWorker(factories.component.createSessionRepository(), appContext, parameters);
         default:
            return new TicketWorker(appContext, parameters, factories.component.createSessionRepository());
      }
   }
}
