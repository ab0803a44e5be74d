/*
 * Updates the sticky notification for a captured session and trace id, passing null as the last
 * argument, and then completes with Unit. Callers invoke it with a Context and a Continuation.
 * invoke builds a fresh instance through create and runs its body at once, with nothing awaited in
 * between.
 */
package app.ticket;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;

import no.calvadex.mobile.restful.TraceId;

public final class ClearTicketCacheAction extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;

   public ClearTicketCacheAction(
      AppComponents session,
      TraceId traceId,
      Continuation continuation
   ) {
      super(2, continuation);
      this.session = session;
      this.traceId = traceId;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // Each run gets its own instance, so the captured session and trace id are shared between
      // runs but the Context slot and the continuation are not.
      var clearTicketCacheAction = new ClearTicketCacheAction(session, traceId, continuation);
      clearTicketCacheAction.contextArg = obj;
      return clearTicketCacheAction;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ClearTicketCacheAction) create((Context)p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object ignored) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(ignored);

      Context context = (Context) this.contextArg;
      PurchaseServiceUtils.updateStickyNotification(this.session, context, this.traceId,null);
      return Unit.INSTANCE;
   }
}
