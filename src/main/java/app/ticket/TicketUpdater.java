/*
 * Sends a receipt request through ApiClient with the captured session, trace id, payload, refresh
 * flag and ticket id list, then completes with Unit. invoke hands the Context to create, which
 * builds a new instance from the captured values and stores the Context in contextArg before
 * invokeSuspend uses it. Any exception thrown by sendReceipt reaches the awaiting caller.
 */
package app.ticket;

import android.content.Context;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import app.model.parcel.TrimmedText;
import app.network.ApiClient;

import no.calvadex.mobile.restful.TraceId;

public final class TicketUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final boolean forceRefresh;
   public final TraceId traceId;
   /**
    * Held as a raw List and passed to sendReceipt as given. This class keeps the caller's
    * reference rather than a copy, so later changes made by the caller are visible.
    */
   public final List ticketIds;
   public final TrimmedText request;

   public TicketUpdater(
      AppComponents session, 
      TraceId traceId,
      TrimmedText payload,
      boolean refresh,
      List arrayIds,
      Continuation continuation) {
      super(2, continuation);
      this.session = session;
      this.traceId = traceId;
      this.request = payload;
      this.forceRefresh = refresh;
      this.ticketIds = arrayIds;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      var ticketUpdater = new TicketUpdater(this.session, this.traceId, this.request, this.forceRefresh, this.ticketIds, continuation);
      ticketUpdater.contextArg = obj;
      return ticketUpdater;
   }

   @Override
   public final Object invoke(Object obj, Object continuation) {
      return ((TicketUpdater) create((Context) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      Context context = (Context) this.contextArg;
      // The call's return value is discarded, and the lambda always yields Unit once it returns
      // normally.
      ApiClient.sendReceipt(
            this.session,
            context,
            this.traceId,
            this.request,
            this.forceRefresh,
            this.ticketIds);
      return Unit.INSTANCE;
   }
}
