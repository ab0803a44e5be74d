/*
 * Loads the tickets that match a filter and turns each raw ticket into a validated one, using
 * freshly loaded action and product data. The filter and refresh mode are captured at
 * construction, and the Context arrives through invoke. invokeSuspend first fetches actions and
 * products for the filter's purchase query, then reads the filter's tickets and maps them one by
 * one. The returned list keeps the order in which the tickets were read.
 */
package app.ticket;

import android.content.Context;
import android.util.LruCache;

import java.util.ArrayList;

import app.account.AppDataManager;
import app.account.PrimaryCache;
import app.bridge.ReportHelper;
import app.cache.RefreshMode;
import collections.CollectionsSizes;
import kotlin.jvm.functions.Function2;
import app.context.TicketWidgetUtils;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.data.TypedHolder;
import app.datastore.AppComponents;
import app.ticket2.SecureTicketRaw;
import db.query.PurchaseDbQuery;

import no.calvadex.mobile.restful.TraceId;
import util.TicketHelper;

public final class TicketListLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;
   public final TypedHolder filter;
   public final RefreshMode fallbackMode;

   public TicketListLoader(AppComponents session, TraceId traceInCall, TypedHolder filter, RefreshMode fallbackMode, Continuation completion) {
      super(2, completion);
      this.session = session;
      this.traceId = traceInCall;
      this.filter = filter;
      this.fallbackMode = fallbackMode;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new TicketListLoader(this.session, this.traceId, this.filter, this.fallbackMode, completion);
      result.contextArg = value;
      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TicketListLoader) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      var context = (Context) this.contextArg;
      LruCache cache = PrimaryCache.cache;
      TypedHolder filter = this.filter;
      PurchaseDbQuery query = filter.toPurchaseQuery();
      // This load must come before the tickets are read, because every validation below needs the
      // ReportHelper this call returns.
      ReportHelper reportHelper = AppDataManager.loadActionsAndProducts(this.session, context, this.traceId, query, this.fallbackMode);
      // The tickets are copied into a new list before iteration, and the output list is sized from
      // that copy. An empty read therefore yields an empty result.
      ArrayList tickets = new ArrayList<>(TicketHelper.readTickets(filter));
      var validatedTickets = new ArrayList<>(CollectionsSizes.sizeOf(tickets));

      for (SecureTicketRaw ticket : (ArrayList<SecureTicketRaw>) tickets) {
         // Each element is cast to SecureTicketRaw as the loop runs, so an element of any other
         // type fails with a ClassCastException.
         validatedTickets.add(ticket.toValidatedTicket(reportHelper));
      }
      return validatedTickets;
   }
}
