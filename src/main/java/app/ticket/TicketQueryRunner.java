/*
 * Runs a prebuilt purchase query and returns the result of loadQuickPurchasesLive for it. The
 * session, trace id, query and refresh mode are captured at construction. create copies them into
 * each new instance together with the Context passed to invoke. Nothing is awaited inside
 * invokeSuspend, so the lambda completes on its first run with that call's return value.
 */
package app.ticket;

import android.content.Context;

import app.cache.RefreshMode;
import kotlin.jvm.functions.Function2;
import app.config.ConfigHolder;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import db.query.PurchaseDbQuery;

import no.calvadex.mobile.restful.TraceId;

public final class TicketQueryRunner extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;
   public final PurchaseDbQuery query;
   public final RefreshMode fallbackMode;

   public TicketQueryRunner(
      AppComponents session,
      TraceId traceId,
      PurchaseDbQuery query,
      RefreshMode fallbackMode,
      Continuation completion
   ) {
      super(2, completion);
      this.session = session; 
      this.traceId = traceId;
      this.query = query;
      this.fallbackMode = fallbackMode;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new TicketQueryRunner(this.session, this.traceId, this.query, this.fallbackMode, completion);
      result.contextArg = value;

      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TicketQueryRunner) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A resume that carries a failure is rethrown here, before the query runs.
      ResultKt.throwOnFailure($result);
      var context = (Context) this.contextArg;
      ConfigHolder defaultConfig = TicketDefaults.defaultConfig;
      // The caller's refresh mode is passed through unchanged, whereas PickupCodeLoader always
      // supplies its own fixed mode to the same method.
      return PurchaseServiceUtils.loadQuickPurchasesLive(
            session, context, this.traceId, this.query, fallbackMode);
   }
}
