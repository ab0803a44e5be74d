/*
 * Loads the purchase for one pickup-code reference and returns it as the lambda's result. The
 * reference, session and trace id are fixed at construction. Each invoke goes through create,
 * which copies them into a new instance and stores the Context argument in contextArg, then runs
 * invokeSuspend on that instance.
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

public final class TicketFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;
   public final String pickupCodeRef;

   public TicketFetcher(String pickupCode, AppComponents session, TraceId traceId, Continuation completion) {
      super(2, completion);
      this.session = session;
      this.traceId = traceId;
      this.pickupCodeRef = pickupCode;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new TicketFetcher(this.pickupCodeRef, this.session, this.traceId, completion);
      result.contextArg = value;
      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TicketFetcher) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      // The cast reads contextArg as set by create. An instance whose contextArg was never set
      // passes null here.
      return PurchaseServiceUtils.loadPickupCodePurchase((Context) this.contextArg, this.pickupCodeRef, this.session, this.traceId);
   }
}
