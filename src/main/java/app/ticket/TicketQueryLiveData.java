/*
 * Produces a LiveData of ticket data for a filter. It re-queries whenever the tickets,
 * tickets_data or ticket_profiles tables change, and passes each emission through a mapper built
 * from loaded action and product data. invokeSuspend loads that data first, checks the thread and
 * the database, and builds a raw SQL query from the filter. It then asks Room's invalidation
 * tracker for a LiveData over that query. A MediatorLiveData wraps the source, so callers observe
 * mapped values rather than raw rows.
 */
package app.ticket;

import android.content.Context;
import android.os.Looper;
import android.util.LruCache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.account.AppDataManager;
import app.account.PrimaryCache;
import app.bridge.ReportHelper;
import app.cache.RefreshMode;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.data.TicketsCallable;
import androidx.sqlite.db.SimpleSQLiteQuery;
import app.data.TypedHolder;
import app.datetime.picker.ObserverAdapter;
import app.datastore.AppComponents;
import transit.CarnetDao;
import db.query.PurchaseDbQuery;

import no.calvadex.mobile.db.AppDatabase;
import no.calvadex.mobile.restful.TraceId;

public final class TicketQueryLiveData extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;
   public final TypedHolder filter;
   public final RefreshMode fallbackMode;

   public TicketQueryLiveData(
      AppComponents session,
      TraceId traceId,
      TypedHolder filter,
      RefreshMode fallbackMode,
      Continuation completion
   ) {
      super(2, completion);
      this.session = session;
      this.traceId = traceId;
      this.filter = filter;
      this.fallbackMode = fallbackMode;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new TicketQueryLiveData(this.session, this.traceId, this.filter, this.fallbackMode, completion);
      result.contextArg = value;
      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TicketQueryLiveData) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      var context = (Context) this.contextArg;
      LruCache cache = PrimaryCache.cache;
      TypedHolder filter = this.filter;
      PurchaseDbQuery query = filter.toPurchaseQuery();
      RefreshMode fallbackMode = this.fallbackMode;
      ReportHelper reportHelper = AppDataManager.loadActionsAndProducts(this.session, context, this.traceId, query, fallbackMode);
      // Calling on the main thread fails here, but only after the actions and products load above
      // has already run.
      if (Looper.getMainLooper().isCurrentThread()) {
         throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.");
      }
      AppDatabase database = AppDatabase.instance;
      // A null database instance fails immediately with an exception instead of waiting.
      if (database == null) {
         throw new IllegalStateException("Cannot access database until migrations have been done.");
      }
      var tickets = new SimpleSQLiteQuery(filter.buildTicketsQuery());
      CarnetDao carnetDao = database.getCarnetDao();
      // The false argument marks the query as non-transactional, and the table names decide which
      // writes trigger a re-run of the callable.
      LiveData source = carnetDao.database.getInvalidationTracker().createLiveData(
         new String[]{"tickets", "tickets_data", "ticket_profiles"},
         false,
         new TicketsCallable(6, carnetDao, tickets));
      var mapper = new TicketActionLambda(0, reportHelper, this.traceId);
      // Map the ticket data through the mapper, seeding the result when the source already holds a value
      MediatorLiveData mapped;
      // When the source already holds a value, even null, the mediator starts with its mapped
      // form. Observers then see data at once instead of waiting for the next emission.
      if (source.isInitialized()) {
         mapped = new MediatorLiveData(mapper.invoke(source.getValue()));
      } else {
         mapped = new MediatorLiveData();
      }
      var observer = new TicketActionLambda(6, mapped, mapper);
      // Each source update is forwarded through the adapter to the second lambda, which holds both
      // the mediator and the mapper.
      mapped.addSource(source, new ObserverAdapter(1, observer));
      return mapped;
   }
}
